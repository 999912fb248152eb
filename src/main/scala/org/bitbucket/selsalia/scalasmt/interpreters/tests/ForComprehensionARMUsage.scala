package org.bitbucket.selsalia.scalasmt.interpreters.tests

import org.scalatest.{FunSuite, Matchers}
import scala.util.Success

/**
 *  The class runs a test on the available solvers.
 *  The solvers to be tested are configured in
 *  [[org.bitbucket.selsalia.scalasmt.configurations.AppConfig]]
 *
 */
class ForComprehensionARMUsage
  extends FunSuite
  with Matchers
  with org.scalatest.prop.TableDrivenPropertyChecks
  with org.bitbucket.selsalia.scalasmt.parser.PredefinedParsers
  with org.bitbucket.selsalia.scalasmt.interpreters.Resources {

  /**
   * A solver instance is a resource automatically
   * handled by ARM.
   */

  import resource._
  import org.bitbucket.selsalia.scalasmt.configurations.{SMTInit, AppConfig}
  import org.bitbucket.selsalia.scalasmt.interpreters.SMTSolver
  import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._

  /**
   *  Table of solvers against which tests are run
   *  See configuration file
   */
  val theSolvers = Table("Solver", AppConfig.config.filter(_.enabled): _*)

  // One test is registered per enabled solver; with none enabled, nothing runs.
  forAll(theSolvers) { s =>

    // The solver name keeps test titles distinct, since FunSuite rejects duplicate names.
    test(s"[${s.name}] Use solver with for comprehension") {

      val initSeq = new SMTInit()

      for (
        /*
         *  Solver resource is automatically managed so that
         *  the solver is stopped and resources are released
         *  at the end of the block
         */
        trySolver <- managed(new SMTSolver(s, initSeq))
      ) {
        /* Start the solver */
        trySolver.init().isSuccess shouldBe (true)
        // Setting print-success makes the solver answer "success" to each command, so the reply
        // parses to SuccessResponse; eval's failure passes through flatMap unparsed and fails the
        // match.
        trySolver.eval(SetOption(PrintSuccess(true))).flatMap(parseAsGeneralResponse) shouldBe (Success(SuccessResponse()))
      }
    }
  }
}
