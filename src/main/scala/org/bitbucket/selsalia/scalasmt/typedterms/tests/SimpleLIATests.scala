/*
 * Runs a table-driven QF_LIA check-sat suite. Each enabled configured solver that lists QF_LIA is
 * paired with each sequence of integer comparisons. For every pair, one test starts a solver with
 * the shared init sequence, passes the terms to isSat and expects Success(Sat()).
 */
package org.bitbucket.selsalia.scalasmt.typedterms.tests

import scala.util.Success

import org.scalatest._
import org.scalatest.prop._

import org.bitbucket.selsalia.scalasmt.configurations._
import org.bitbucket.selsalia.scalasmt.interpreters._
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2PrettyPrinter
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
import org.bitbucket.selsalia.scalasmt.theories._
import org.bitbucket.selsalia.scalasmt.typedterms._

/*
 * Run simple tests with the LIA logic
 */

class SimpleLIATests
    extends FunSuite
    with TableDrivenPropertyChecks
    with Matchers
    with IntegerArithmetics
    with Core
    with Commands
    with Resources {

  /*
   * All solvers that support LIA
   */
  val theSolvers = Table ("Solver",
      AppConfig.config.filter (s => s.enabled && s.supportedLogics.contains (SMTLogics.QF_LIA)): _*
    )

  override def suiteName = "QF_LIA simple check-sat test suite"

  val initSeq = new SMTInit(SMTLogics.QF_LIA)

  /*
   * List of terms and their expected status
   */
  val theTerms: TableFor2[Seq[TypedTerm[BoolTerm, Term]], SatResponses] = Table (
    ("Terms", "Expected response"),
    ( Seq (Ints (1) < Ints (2) ), Sat () ),
    ( Seq (Ints (1) < Ints (2), Ints (2) <= Ints (3) ), Sat () ),
    ( Seq (Ints ("x") < Ints (2), Ints (1) <= Ints ("x") ), Sat () ),
    ( Seq (Ints ("x") === Ints (-4)), Sat () )
  )

  // Tests are registered while the class is built, one per solver and term row: 2 solvers and 4
  // rows give 8 tests, and no QF_LIA solver gives none.
  for (
    s <- theSolvers;
    (xt, xresult) <- theTerms
  ) {
    // FunSuite rejects duplicate test names, so the solver name and printed terms keep each name
    // distinct.
    test (
    s"[${s.name}] configured with ${initSeq.show} to check sat for terms ${xt.map (x => SMTLIB2PrettyPrinter.show (x.termDef) )} -- should be SAT" ) {
      using (
        new SMTSolver (s, initSeq)
      ) {
        // The solver is made implicit so that isSat can find it, and xt : _* passes the sequence
        // as varargs.
        implicit solver => isSat ( xt : _* )
      } shouldBe Success (Sat () )
    }
  }
}
