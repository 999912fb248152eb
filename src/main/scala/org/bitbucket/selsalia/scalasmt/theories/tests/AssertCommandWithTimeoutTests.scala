/*
 * Runs one assertion script with a 2-second timeout on each enabled solver that supports QF_LIA,
 * checking every assertion succeeds and every check returns the expected answer.
 */
package org.bitbucket.selsalia.scalasmt.theories.tests

import scala.util.Success

import org.scalatest.{ FunSuite, Matchers }
import org.scalatest.prop.TableDrivenPropertyChecks

import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
import org.bitbucket.selsalia.scalasmt.theories._
import org.bitbucket.selsalia.scalasmt.typedterms._
import org.bitbucket.selsalia.scalasmt.interpreters._
import org.bitbucket.selsalia.scalasmt.configurations._

class AssertCommandWithTimeoutTests
  extends FunSuite
    with TableDrivenPropertyChecks
    with Matchers
    with Core
    with IntegerArithmetics
    with Commands
    with Resources {

  import scala.concurrent.duration._

  override def suiteName = "Send assert command with a timeout and check Declared variables stack"

  /**
   * Solvers whose name contains "nonIncr" are skipped, since the script interleaves new assertions
   * with repeated checks on one session.
   */
  val theSolvers = Table ("Solver", AppConfig.config.filter (n =>
      ! n.name.contains ("nonIncr") && n.enabled && n.supportedLogics.contains (SMTLogics.QF_LIA)
    ) : _*)

  val initSeq = new SMTInit (SMTLogics.QF_LIA)

  for (s <- theSolvers) {

    test (s"[${s.name}] configured with ${initSeq.show} and timeout of 2 seconds send simple assert script with multiple check-sat commands") {

      //  use solver
      using (new SMTSolver (s, initSeq) ) { implicit solver =>

        val x = Ints ("x")
        val y = Ints ("y")

        |= (x <= 4) shouldBe a [Success[_]]

        |= (x >= 1) shouldBe a [Success[_]]

        isSat (2.seconds) shouldBe Success (Sat () )

        isSat (2.seconds) shouldBe Success (Sat () )

        |= (y < x + 1) shouldBe a [Success[_]]

        checkSat (2.seconds) shouldBe Success (Sat () )

        checkSat (2.seconds) shouldBe Success (Sat () )

        // Asserted x <= 4 and y < x + 1 force y <= 4, so y >= 6 cannot hold and UnSat is expected.
        isSat (y >= 6) shouldBe Success (UnSat () )

        // This plain check is the value of the using block, which the test also expects to be
        // UnSat.
        checkSat
      } shouldBe Success (UnSat () )
    }
  }
}
