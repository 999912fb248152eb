/*
 * Registers one test per enabled solver configuration, in which a solver is opened through
 * `using`, sent a set-option command turning on print-success, and its reply is parsed and
 * expected to equal a success response.
 */
package org.bitbucket.selsalia.scalasmt.interpreters.tests

import scala.util.Success

import org.bitbucket.selsalia.scalasmt.configurations.{AppConfig, SMTInit}
import org.bitbucket.selsalia.scalasmt.interpreters.SMTSolver
import org.bitbucket.selsalia.scalasmt.interpreters.Resources
import org.bitbucket.selsalia.scalasmt.parser.PredefinedParsers
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax.{SetOption, PrintSuccess, SuccessResponse}

import org.scalatest._
import prop._

class UsingWithImportUsage extends
    FunSuite with
    Matchers with
    TableDrivenPropertyChecks with
    Resources with
    PredefinedParsers {

  // Only the solvers enabled in the configuration
  val theSolvers = Table("Solver",  AppConfig.config.filter(_.enabled):_*)

  /**
   * A single initialisation sequence instance, shared by every solver created below.
   */
  val initSeq = new SMTInit()

  forAll (theSolvers) { s =>

    test(s"[${s.name}] Use solver with using/implicit") {

      (using(new SMTSolver(s, initSeq))) { implicit solver =>
        solver.eval(
            SetOption(PrintSuccess(true))
          ).flatMap{ parseAsGeneralResponse }

      } shouldBe (new Success(SuccessResponse()))
    }

  }

}
