package org.bitbucket.selsalia.scalasmt.documentation.tests

import org.scalatest._
import prop._
import scala.util.{ Success, Try }
import com.typesafe.scalalogging.Logger
import org.slf4j.LoggerFactory
import org.bitbucket.selsalia.scalasmt.theories.{ Core, RealArithmetics }
import org.bitbucket.selsalia.scalasmt.typedterms.Commands
import org.bitbucket.selsalia.scalasmt.interpreters.Resources

/**
 * This is a class to test the Non linear arithmetic tutorial from rise4fun
 */
class NonLinearArithmetic2
    extends FunSuite
    with Matchers with TableDrivenPropertyChecks
    with Core with RealArithmetics with Commands with Resources {

  import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
  import org.bitbucket.selsalia.scalasmt.interpreters.SMTSolver
  import org.bitbucket.selsalia.scalasmt.configurations.{ SMTLogics, SMTOptions, AppConfig, SMTInit }

  val logger = Logger(LoggerFactory.getLogger(getClass))

  override def suiteName = """| ===============================================================
           | Examples from http://rise4fun.com/Z3/tutorial/guide
           | Non Linear Arithmetic -- AUFNIRA
           | (echo "Z3 does not always find solutions to non-linear problems")
           | (declare-const b Real)
           | (declare-const c Real)
           |    (assert ( =
           |        (+ (* b b b) (* b c) )
           |        3.0)
           |    )
           |
           |    (check-sat)
           |    (get-model)
           |    )
           |//  should be sat""".stripMargin

  /**
   * Tests data
   */
  val theSolvers: TableFor3[String, SMTInit, Try[SatResponses]] = Table(
    ("Solver", "InitSeq", "Expected answer"),
    ("Z3", SMTInit(SMTLogics.AUFNIRA, List(SMTOptions.MODELS)), Success(Sat())),
    // use Z3 config for logic QF_NRA
    ("Z3", SMTInit(SMTLogics.QF_NRA, List(SMTOptions.MODELS)), Success(Sat())),
    // use generic Z3 config
    ("Z3", SMTInit(List(SMTOptions.MODELS)), Success(Sat()))
  )

  /**
   * Variable of the tests
   */
  val theTests = Table(
    "value",
    3.0
  )

  /**
   * Run the tests (with regards to the availability of the solver)
   */
  for (
    (sName, ic, r) <- theSolvers;
    if AppConfig.enabledSolvers contains sName;
    t <- theTests
  ) {
    // FunSuite rejects duplicate test names, so each name carries the solver, its init sequence
    // and the expected answer; t is not part of it.
    test("""|
               | Checking ( b * b * b ) + ( b * c ) === 3.0  with
               |""".stripMargin +
      s"with [$sName] configured with ${ic.show} -- check-sat should give ${r}") {

      /**
       * Solver's response is r
       */
      val b = Reals("b")
      // The formula is satisfiable: b = 1, c = 2 gives 1*1*1 + 1*2 = 3, and the solver finds it
      // so with every logic of the table.
      val c = Reals("c")

      // The Try from the whole block is compared, so a failed assertion yields a Failure and only
      // passes if r is that same Failure.
      using(new SMTSolver(sName, ic)) {

        // Must be implicit so that |= and checkSat send their commands to this solver.
        implicit withSolver =>

          {
            (this |= (b * b * b + b * c === 3.0)) flatMap { _ => checkSat }
          }
      } shouldBe r
    }
  }
}
