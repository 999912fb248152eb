package org.bitbucket.selsalia.scalasmt.interpreters.tests

/** Utilities for writing tests */
import org.scalatest._
import prop._

/** Solver configuration information */
import org.bitbucket.selsalia.scalasmt.configurations.{
  SolverConfig,
  AppConfig
}

/** The abstraction level for solvers */
import org.bitbucket.selsalia.scalasmt.interpreters.{
  SMTSolver,
  Resources
}

/** Predefined, standard parsers and parsers combinators */
import org.bitbucket.selsalia.scalasmt.parser.PredefinedParsers

/** SMTLIB2 commands */
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._

import scala.util.Failure

import resource._
import java.util.concurrent.TimeoutException

import scala.concurrent.duration._

/**
 * Tests that do SMT Queries that time out
 */
class TimeoutTests
    extends FunSuite
    with TableDrivenPropertyChecks
    with Matchers
    with PredefinedParsers
    with Resources {

  override def suiteName = "Check solver response timeout"

  /** SMT solver configurations */
  val theSolvers =
    // Only enabled solvers get a test; if none are enabled, the suite registers no tests.
    Table (
      "Solver",
      AppConfig.config.filter (s => s.enabled): _*
    )

  /**
   * Send a (set-option :print-success false) with a 1 second timeout.
   * The test passes for Z3 if a ParseError Exception is returned
   */
  theSolvers.foreach { (solver: SolverConfig) =>
    test (s"[${solver.name}] Send a (set-option :print-success false) with 1 seconds timeout -- should time out") {

      for {
        // managed closes the solver when the block ends, even if an assertion throws.
        trySolver <- managed (new SMTSolver (solver))
      } {
        /*
         * call init inside the test. A failure fails the test
         * (as opposed to fail the exec of the suite)
         */
        trySolver.init.isSuccess shouldBe true

        /**
         * Execute command with a 1 second timeout
         */
        (trySolver.eval (SetOption (PrintSuccess (false)), Some (1.seconds)) flatMap parseAsSuccess) should matchPattern {
          // With print-success false a successful set-option gets no reply, so waiting should hit
          // the 1-second limit. A parse error is accepted only when the solver is named "Z3"; a
          // Success fails the test.
          case Failure (_: org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Parser.ParseErrorException) if solver.name == "Z3" =>
          case Failure (_: TimeoutException) =>
        }
      }
    }
  }

}
