package org.bitbucket.selsalia.scalasmt.documentation.tests

import scala.util.Success

import org.scalatest.{ FunSuite, Matchers }
import org.scalatest.prop.TableDrivenPropertyChecks

import org.bitbucket.selsalia.scalasmt.configurations.SMTInit

/**
  * Examples from http://rise4fun.com/Z3/tutorial/guide
  *
  *
  *
  *
  *  Propositional logic example -- QF_UF
  *
  *    (declare-const p Bool)
  *    (declare-const q Bool)
  *    (declare-const r Bool)
  *
  *    (define-fun conjecture () Bool
  *           (=>
  *                (and (=> p q) (=> q r))
  *                (=> p r)
  *            )
  *    )
  *
  *    (assert (not conjecture))
  *    (check-sat)
  *    )
  *
  *  should be unsat
  */
class PropLogic extends FunSuite with Matchers with TableDrivenPropertyChecks
    with org.bitbucket.selsalia.scalasmt.theories.Core
    with org.bitbucket.selsalia.scalasmt.typedterms.Commands
    with org.bitbucket.selsalia.scalasmt.interpreters.Resources {
    import org.bitbucket.selsalia.scalasmt.configurations.{ AppConfig => conf }
    import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
    import org.bitbucket.selsalia.scalasmt.configurations.SMTLogics._

    // name of the suite
    override def suiteName = """| ===============================================================
           | Examples from http://rise4fun.com/Z3/tutorial/guide
           | Propositional logic example -- QF_UF
           |    (declare-const p Bool)
           |    (declare-const q Bool)
           |    (declare-const r Bool)
           |    (define-fun conjecture () Bool
           |           (=>
           |                (and (=> p q) (=> q r))
           |                (=> p r)
           |            )
           |    )
           |    (assert (not conjecture))
           |    (check-sat)
           |    )
           |//  should be unsat""".stripMargin

    /**
     * Only enabled solvers that support QF_UF are kept; if none qualify, the table is empty and no
     * test is registered.
     */
    val theSolvers = Table("Solver", conf.config.filter(s => s.enabled && s.supportedLogics.contains(QF_UF)): _*)

    /**
     * One init sequence is shared by every solver's run.
     */
    val initSeq = SMTInit(QF_UF)

    //  for each available solver run the test
    for (s <- theSolvers) {

      // The solver name makes each test name distinct; two solvers with the same name would clash
      // in ScalaTest.
      test (s"Checking with [${s.name}] -- unsat") {
        //  declare 3 Boolean variables
        val p = Bools ("p")
        val q = Bools ("q")
        val r = Bools ("r")

        val c1 = (p imply q) & (q imply r)
        val c2 = p imply r

        //  check satisfiability of not (c1 => c2)
        val response =  using (new org.bitbucket.selsalia.scalasmt.interpreters.SMTSolver (s, initSeq) )
        {
          // The negated conjecture is checked: unsat means no assignment falsifies it, so
          // transitivity of implication holds.
          solver =>  isSat (!(c1 imply c2))(solver)
        }

        // A solver error would give a Failure, not Success, and fail this check.
        response shouldBe new Success (UnSat ())
      }
    }
}
