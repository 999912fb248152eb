package org.bitbucket.selsalia.scalasmt.interpreters.tests

// Scala tests imports
import org.scalatest._
import prop._

// project imports
import org.bitbucket.selsalia.scalasmt.eval
import org.bitbucket.selsalia.scalasmt.configurations._
import org.bitbucket.selsalia.scalasmt.interpreters._
import org.bitbucket.selsalia.scalasmt.parser.PredefinedParsers
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._

import scala.util.Success

/**
 * Test instantiation of a
 * new Solver using the using
 * construct
 *
 */
class UsingWithImplicitEvalUsage extends FunSuite
    with Matchers with TableDrivenPropertyChecks
    with Resources with PredefinedParsers {

  // solver to be tested
  // use only those enabled in configurations

  val theSolvers =
    // Only enabled solver configurations become rows, so if none is enabled no test is registered.
    Table(
      "Solver",
      AppConfig.config.filter(_.enabled): _*
    )

  forAll(theSolvers) { (s: SolverConfig) =>

    // The solver name keeps each test name distinct, since ScalaTest rejects duplicate test names.
    test(
      s"[${s.name}] Use solver with using/implicit"
    ) {

        // The implicit parameter supplies this solver to eval inside the block.
        using(new SMTSolver(s)) { implicit withSolver =>
          eval(
            Seq(
              SetOption(
                PrintSuccess(true)
              )
            )
          ) flatMap parseAsGeneralResponse
        } shouldBe Success(SuccessResponse())

      }

  }
}
