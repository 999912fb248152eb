/*
 * Runs one test per enabled solver configuration: it opens a solver through using, evaluates a
 * single print-success option command with that solver in implicit scope, then parses the returned
 * text and expects a success response.
 */
package org.bitbucket.selsalia.scalasmt.interpreters.tests

import org.bitbucket.selsalia.scalasmt.configurations.AppConfig
import org.bitbucket.selsalia.scalasmt.interpreters.{Resources, SMTSolver}
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
import org.bitbucket.selsalia.scalasmt.parser._
import org.scalatest.prop.TableDrivenPropertyChecks
import org.scalatest.{FunSuite, Matchers}

import scala.util.Success
import org.bitbucket.selsalia.scalasmt.{eval, getLogger}

class UsingWithFlatMapEvalUsage extends FunSuite with Matchers with TableDrivenPropertyChecks
with Resources with PredefinedParsers {

  //  get a logger
  private val logger = getLogger(getClass)

  import org.bitbucket.selsalia.scalasmt.configurations._

  /**
   * One-column table holding only the configurations whose enabled flag is set, so forAll
   * registers no tests when none are enabled.
   */
  val theSolvers =
    Table(
      "Solver",
      AppConfig.config.filter(_.enabled): _*
    )

  /**
   * Created once and handed to every solver constructed below.
   */
  val initSeq = new SMTInit()

  forAll(theSolvers) { (s: SolverConfig) =>

    test(s"[${s.name}] Use solver with using/implicit") {

      //  sequence with eval that is evaluated with the solver instance
      //  provided by using
      val evalSeq = using(new SMTSolver(s, initSeq)) { implicit withSolver =>
        eval(Seq(SetOption(PrintSuccess(true))))
      }

      //  parse the response
      val response = evalSeq.flatMap { str => parseAsGeneralResponse(str) }

      //  check with expected result
      response shouldBe Success(SuccessResponse())
    }
  }
}
