package org.bitbucket.selsalia.scalasmt.theories.tests

import org.bitbucket.selsalia.scalasmt.interpreters._

import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax
import SMTLIB2Syntax._
import org.bitbucket.selsalia.scalasmt.theories._
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2PrettyPrinter._
import org.bitbucket.selsalia.scalasmt.typedterms._
import org.bitbucket.selsalia.scalasmt.configurations._
import SMTLogics._
import SMTOptions._

import scala.util.Success

import com.typesafe.scalalogging.Logger
import org.slf4j.LoggerFactory
import org.scalatest._

class IntsGetValueTests extends FunSuite with prop.TableDrivenPropertyChecks
    with Matchers
    with IntegerArithmetics with Core with Commands with Resources {

  override def suiteName = "Check sat and get interpolants for  LIA terms"

  val logger = Logger (LoggerFactory.getLogger (getClass) )

  //
  //  Some LIA variables
  //
  val x = Ints ("x")
  val y = Ints ("y")
  val z = Ints ("z")

  //
  //  Some QF_LIA terms and values to extract from models
  //
  val theTerms = {
    Table (
      ("expression", "TypedTerm", "Values needed"),
      ("integer variable x", x === y, List (x)),
      ("-x", -x === 1, List (x)),
      ("x + y", x + y === 0, List (x, y)),
      ("x + y = z", x + y === z, List (x, y, z)),
      ("2 * x = z", x * 2 === z, List (x, z)),
      ("1 + 2 + x", x + 1 + 2 === -4, List (x))

    )
  }

  val theSolvers = {
    // If no solver qualifies, no tests are registered.
    Table (
      "Solver",
      //  Keep only enabled solver && that support QF_LIA
      AppConfig
        .config
        .filter (
          s => s.enabled && s.supportedLogics.contains (QF_LIA) ) :_* )
  }

  val initSeq =
    // Values can only be read from a model, so MODELS must be set.
    SMTInit (
      QF_LIA,
    List (MODELS))

  //
  //  Run all tests for all solvers in theSolvers
  //
  for (
    //  get next solver configuration
    s <- theSolvers;
    //  run all tests on current solver
    (d, t, xv) <- theTerms ) {
      // The solver name is part of the test name so that every solver and term pair gives a
      // distinct name, which ScalaTest requires.
      test (s"[${s.name}] configured with ${initSeq.show} to get values for term ${show (t.termDef)}") {

        //  get a solver instance from the factory
        //  and make sure it is closed appropriately
        using (new SMTSolver (s, initSeq) ) {
          solver =>
            {
              //  check satisfiability
              isSat (t) (solver) should matchPattern { case Success (Sat () ) => }

              val r = xv map {
                tt =>
                  getValue (tt) (solver)
              }

              logger.info ("Get-model returned: {}", r)

              //  each value must be an integer literal or its negation
              r foreach {
                tr =>
                  // A negative value has no literal form in SMT-LIB and comes back as a negation,
                  // e.g. x + 1 + 2 = -4 gives x = -7, written (- 7).
                  tr should matchPattern {
                    case Success (Value (ConstantTerm (NumLit (_) ) ) ) =>
                    case Success (Value (NegTerm (ConstantTerm (NumLit (_) ) ) ) ) =>
                  }
              }

              // The block yields Success (true) so the result of using can be compared with it
              // below.
              Success (true)
            }
        } shouldBe Success (true)
      }
    }
}
