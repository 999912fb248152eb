package org.bitbucket.selsalia.scalasmt.theories.tests

import org.scalatest._

import prop._

import scala.util.Success

import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._

import org.bitbucket.selsalia.scalasmt.configurations._

import org.bitbucket.selsalia.scalasmt.interpreters._

import org.bitbucket.selsalia.scalasmt.typedterms._

import org.bitbucket.selsalia.scalasmt.theories.{ Core, IntegerArithmetics }

/**
 * Test suite for assert script command
 */
class AssertCommandTests extends FunSuite
    with TableDrivenPropertyChecks with Matchers
    with Core
    with IntegerArithmetics
    with Commands
    with Resources {

  override def suiteName = "Send assert command and check Declared variables stack"

  /**
   * Several check-sat commands go to one solver session, so solvers whose name marks them as
   * non-incremental are left out. If no configured solver qualifies, the table is empty and no
   * test is registered.
   */
  val theSolvers =
    Table(
      "Solver",
      //enumerate all solvers available for testing
      //only enabled ones supporting QF_LIA are used
      AppConfig.config.filter(n => !n.name.contains("nonIncr") &&
        n.enabled && n.supportedLogics.contains(SMTLogics.QF_LIA)): _*
    )

  /**
   * Configure solver with QF_LIA
   */
  val initSeq = SMTInit(SMTLogics.QF_LIA)

  /**
   * Run tests for all solvers
   */
  theSolvers.foreach { s: SolverConfig =>

    // The solver name keeps each registered test name distinct, since ScalaTest rejects duplicate
    // names within a suite.
    test(s"[${s.name}] configured with ${initSeq.show()} send simple assert script with multiple check-sat commands") {

        /**
         * all tests are inside this 'using' construct
         * this will properly close solver when done
         */
        using(new SMTSolver(s, initSeq)) { implicit solver: SMTSolver =>

          /**
           * now build script using methods defined in IntegerArithmetics
           */
          val x = Ints("x")
          // Given x <= 4 and y < x + 1, y is at most 4, so assuming y >= 6 must give UnSat.
          val y = Ints("y")

          //send assert command
          (this |= (x <= 4)) shouldBe a[Success[_]]
          (this |= (x >= 1)) shouldBe a[Success[_]]

          //check-sat
          isSat() shouldBe Success(Sat())
          //again check-sat
          isSat() shouldBe (Success(Sat()))

          (this |= (y < x + 1)) shouldBe a[Success[_]]

          //check-sat
          checkSat() shouldBe (Success(Sat()))
          //again check-sat
          checkSat() shouldBe (Success(Sat()))

          //check-sat assuming
          isSat(y >= 6) shouldBe (Success(UnSat()))

          //final check-sat
          checkSat()
        } shouldBe Success(UnSat())
      }
  } //for all
}
