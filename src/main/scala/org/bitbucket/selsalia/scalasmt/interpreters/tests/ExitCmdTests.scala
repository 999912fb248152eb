/*
 * Registers one test per enabled solver configuration: each sends the exit command through eval on
 * a fresh solver inside using, and expects the result to parse as an exit-command response.
 */
package org.bitbucket.selsalia.scalasmt.interpreters.tests

import org.scalatest._
import prop._

import scala.util._

import org.bitbucket.selsalia.scalasmt.{ eval, getLogger }

import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._

import org.bitbucket.selsalia.scalasmt.configurations._

import org.bitbucket.selsalia.scalasmt.interpreters._

import org.bitbucket.selsalia.scalasmt.parser.PredefinedParsers

/**
 * Test exit command
 */
class ExitCmdTests
  extends FunSuite
  with Matchers
  with TableDrivenPropertyChecks
  with Resources
  with PredefinedParsers {

  /**
   * a logger
   */
  private val logger = getLogger(this.getClass)

  /**
   * Solver table that provides solver to test on (used for table driven property tests)
   */
  val theSolvers = Table(
    "Solver",
    org.bitbucket.selsalia.scalasmt.configurations.AppConfig.config.filter {
      // Only enabled configurations become table rows, so with none enabled no tests are
      // registered.
      _.enabled
    }: _*
  )

  /**
   * The same init sequence is passed to every solver created below.
   */
  val initSeq = SMTInit()

  forAll(theSolvers) { (s: SolverConfig) =>

    test(s"[${s.name}] Send ExitCmd() to solver. Solver used with using/implicit") {
      using(new SMTSolver(s, initSeq)) { implicit withSolver =>
        // eval takes the solver from the implicit parameter bound by using.
        eval(Seq(ExitCmd()))
      }
      .flatMap(parseAsExitCmdResponse) shouldBe Success(ExitCmdResponse())
    }

  }

}
