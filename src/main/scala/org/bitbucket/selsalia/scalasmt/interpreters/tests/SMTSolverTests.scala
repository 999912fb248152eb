/*
 * Tests a session against a running solver. The tests cover answers with parentheses inside quoted
 * symbols, keeping only the declarations that the solver accepts, failing after exit, and a
 * process that cannot start. In each test, the block's last Try is what using returns, and that
 * value is checked.
 */
package org.bitbucket.selsalia.scalasmt.interpreters.tests

import java.io.IOException

import org.bitbucket.selsalia.scalasmt.configurations.{ SMTInit, SolverConfig }
import org.bitbucket.selsalia.scalasmt.interpreters.{ Resources, SMTSolver }
import org.bitbucket.selsalia.scalasmt.parser.PredefinedParsers
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
import org.scalatest.{ FunSuite, Matchers }

import scala.util.{ Failure, Success }

/**
 * How a session reads answers, keeps declarations and fails, with Z3.
 */
class SMTSolverTests extends FunSuite with Matchers with Resources with PredefinedParsers {

  def z3 = new SMTSolver("Z3", SMTInit())

  test("An answer with parentheses inside a quoted symbol's error is read whole") {
    using(z3) { solver =>
      // The error echoes |a)b|. If the reader counted that ')', it would cut the answer short, and
      // the next eval would get the leftover text instead of sat.
      solver.eval(Raw("(assert (> |a)b| 0))")).flatMap(parseAsGeneralResponse) should matchPattern {
        case Success(ErrorResponse(_)) =>
      }
      solver.eval(CheckSatCmd())
    } shouldBe Success("sat")
  }

  test("A declaration that the solver refuses is not kept") {
    val x = DeclareFunCmd(FunDecl(SSymbol("x"), Nil, IntSort()))
    using(z3) { solver =>
      solver.eval(x) shouldBe Success("success")
      // The solver refuses the second declaration, and record keeps a declaration only when its
      // answer parses as success, so GetDeclCmd lists x once.
      solver.eval(x).flatMap(parseAsGeneralResponse) should matchPattern { case Success(ErrorResponse(_)) => }
      solver.eval(GetDeclCmd()).flatMap(parserDeclCmdResponse)
    } shouldBe Success(DeclCmdResponseSuccess(List(SortedQId(SymbolId(SSymbol("x")), IntSort()))))
  }

  test("Once the solver has ended, a command fails instead of waiting") {
    using(z3) { solver =>
      // ExitCmd leads to close(), which sets process to None, so send throws IllegalStateException
      // at once instead of blocking on the answer queue.
      solver.eval(ExitCmd()).flatMap(_ => solver.eval(CheckSatCmd()))
    } should matchPattern { case Failure(_: IllegalStateException) => }
  }

  test("A solver that cannot be started gives a Failure") {
    using(new SMTSolver(SolverConfig("none", true, List("/nonexistent/solver"), Set(), Set()))) {
      _.eval(CheckSatCmd())
    } should matchPattern { case Failure(_: IOException) => }
  }
}
