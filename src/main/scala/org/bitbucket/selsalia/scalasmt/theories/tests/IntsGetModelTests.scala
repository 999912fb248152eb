/*
 * Generates one test per pair of an enabled QF_LIA solver and an integer equation, checking that
 * the equation is satisfiable and then asking for a model. The loop registers the tests when the
 * suite is built. Each test opens a solver with the shared init sequence through `using` and
 * returns get-model's result. For MathSat and Yices the test expects a Failure, and for every
 * other solver a Success holding a Model.
 */
package org.bitbucket.selsalia.scalasmt.theories.tests

/**
 * Tests for arithmetic with Ints
 *
 */

import com.typesafe.scalalogging.Logger
import org.bitbucket.selsalia.scalasmt.configurations._
import org.bitbucket.selsalia.scalasmt.interpreters._
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2PrettyPrinter._
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax.Sat
import org.bitbucket.selsalia.scalasmt.theories.{ Core, IntegerArithmetics }
import org.bitbucket.selsalia.scalasmt.typedterms.{ Commands, Model }
import org.scalatest.{FunSuite, Matchers}
import org.scalatest.prop.TableDrivenPropertyChecks

import scala.util.{Failure, Success}

class IntsGetModelTests
    extends FunSuite
    with TableDrivenPropertyChecks
    with Matchers
    with IntegerArithmetics
    with Core
    with Commands
    with Resources {

  override def suiteName = "Check sat anf get models for LIA"

  val logger = Logger(org.slf4j.LoggerFactory.getLogger(getClass))

  val x = Ints("x")
  val y = Ints("y")
  val z = Ints("z")

  /**
   * The loop ignores the labels. Every term is satisfiable; for example x + 1 + 2 === -4 holds
   * with x = -7.
   */
  val theTerms = Table(
      ("expression", "TypedTerm"),

      ("integer variable x", x === y),
      ("-x",  - x === 1),
      ("x + y", x + y === 0),
      ("x + y = z", x + y === z),
      ("2 * x = z", x * 2 === z),

    ("1 + 2 + x", x + 1 + 2 === -4))

  /**
   * Only solvers that are enabled and list QF_LIA get tests, so an empty match registers no tests.
   */
  val theSolvers = Table(
      "Solver",
      AppConfig.config.filter(s => s.enabled && s.supportedLogics.contains(SMTLogics.QF_LIA)):_*
      )

  /**
   * One init sequence is shared by all tests. Its MODELS option lets get-model run after
   * check-sat.
   */
  val initSeq = new SMTInit(SMTLogics.QF_LIA, List(SMTOptions.MODELS))

  for (s <- theSolvers; (_, t) <- theTerms) {

      // The test name attributes these solvers' expected Failure to replies that do not follow the
      // SMT-LIB2 grammar.
      if (s.name == "MathSat" || s.name == "Yices") {
        test(s"[${s.name}]  to get model for ${show(t.termDef)} -- ${s.name} response is not conformant to SMTLIB2 grammar") {
          using(new SMTSolver(s, initSeq)) { implicit solver =>
            isSat(t) should matchPattern { case Success(Sat()) => }

            val r = getModel
            logger.info(s"Get-model returned: $r")
            // The block ends with r, so the outer pattern checks the get-model result as wrapped
            // by using.
            r
          } should matchPattern { case Failure(_) =>}
        }
      } else {
        test(s"[${s.name}] configured with ${initSeq.show} to get a model for term ${show(t.termDef)} === 1 ") {
          using(new SMTSolver(s, initSeq)) { implicit solver =>
            isSat(t) should matchPattern { case Success(Sat()) => }

            val r = getModel
            logger.info(s"Get-model returned: $r")
            r
          } should matchPattern { case Success(Model(_)) => }
        }
      }
  }
}
