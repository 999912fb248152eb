package org.bitbucket.selsalia.scalasmt.theories.tests

import org.bitbucket.selsalia.scalasmt.configurations._
import org.bitbucket.selsalia.scalasmt.interpreters._
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2PrettyPrinter
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax.UnSat
import org.bitbucket.selsalia.scalasmt.theories._
import org.bitbucket.selsalia.scalasmt.typedterms._

import org.scalatest._
import org.scalatest.prop._

import scala.util.{Success, Failure}

/**
 * Test suite for  interpolants with LIA.
 *
 * This suite requires an SMT solver installed locally.
 *
 */
class LiaInterpolantsTests extends FunSuite with TableDrivenPropertyChecks
    with Matchers with Core with IntegerArithmetics
    with Commands with Resources {

  override def suiteName = "Compute interpolants for LIA terms"

  private val logger = org.bitbucket.selsalia.scalasmt.getLogger(this.getClass)

  /**
   * These variables are shared by every term sequence in the table below.
   */
  val x = Ints ("x")
  val y = Ints ("y")
  val z = Ints ("z")

  //  sequences of UNSAT formulae
  val theLIATerms = Table (
    "TypedTerm",
    List (x === 0, x + 1 > 2),
    List (x === y + 1, y <= 2, x >= 4),
    List (x === z + 1, z >= 0, y >= x, y < 1)
  )

  // solvers used to compute interpolants
  val theSolvers = Table (
    "Solver",
    // all available and enabled solvers that support interpolants for QF_LIA
    org.bitbucket.selsalia.scalasmt.configurations.AppConfig.config.filter (s =>
      s.enabled && (s.supportedOptions.contains (SMTOptions.INTERPOLANTS)) &&
        (s.supportedLogics.contains (SMTLogics.QF_LIA) )): _*
  )

  // Command sequence to select a logic and to set the option interpolants
  val initSeqInt = SMTInit (SMTLogics.QF_LIA, List (SMTOptions.INTERPOLANTS))

  // used to check interpolants
  val theCheckers = Table (
    "Solver",
    // all available and enabled solvers that support QF_LIA
    org.bitbucket.selsalia.scalasmt.configurations.AppConfig.config.filter (s =>
      s.enabled && (s.supportedLogics.contains (SMTLogics.QF_LIA) )): _*
  )

  // Command sequence to select a logic
  val initSeq = SMTInit (SMTLogics.QF_LIA, Nil)

  // One test is registered per solver and term sequence pair, so an empty solver table registers
  // no test at all.
  for {
    s <- theSolvers
    xt <- theLIATerms
  } {
    test (
      s"[${s.name} configured with ${initSeqInt.show} to check UnSat-sat for term ${xt.map (_.termDef).map (SMTLIB2PrettyPrinter.show (_))} and get Interpolants"
    ) {
        // create a new interpreter
        using (new SMTSolver (s, initSeqInt), { solver: SMTSolver =>

          // annotate each term of xt
          val namedTerms = for ((tt, n) <- xt.zipWithIndex) yield tt.named ("P" + n)

          // this should lead to UnSat formulae
          namedTerms.map (|= (_) (solver))
          // Interpolants exist only once the named terms together are UnSat, so this check must
          // come before getInterpolants.
          isSat () (solver) shouldBe Success (UnSat ())

          // check that there are at least two terms in the list
          namedTerms.size should be >= (2)

          // compute the interpolants
          getInterpolants (namedTerms.head, namedTerms.tail.head, namedTerms.drop (2))(solver)

        }) match {

          // A sequence of n terms yields n - 1 interpolants; the three-term sequences give 2.
          // Every enabled QF_LIA solver then re-checks them in a fresh interpreter without the
          // interpolants option.
          case Success (xitp) =>
            // check the correct number of interpolants
            xitp should have length (xt.size - 1)
            logger.info (s"[${s}] Interpolants: {}",
              xitp.map (_.termDef).map (SMTLIB2PrettyPrinter.show (_)).mkString (""))

            // use all checkers to check that xitp are interpolants for xt
            for (s1 <- theCheckers) {
              // create a new interpreter to check the interpolants
              using (new SMTSolver (s1, initSeq), InterpolantChecker.checkInterpolants (xitp, xt)(_)) shouldBe Success (())
            }

          // Any failure inside the using block, including a solver error, fails this test with
          // that exception.
          case Failure (e) =>
            logger.error ("Error while computing interpolants: {}", e)
            fail (e)

        }

      }
  }
}
