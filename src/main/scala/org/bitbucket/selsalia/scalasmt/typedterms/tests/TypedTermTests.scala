/*
 * Runs typed terms in a Z3 session opened for each test and checks the Try answers. One test
 * asserts a term from each theory at once, and the other shows that an error answer leaves later
 * commands in step.
 */
package org.bitbucket.selsalia.scalasmt.typedterms.tests

import org.bitbucket.selsalia.scalasmt.configurations.SMTInit
import org.bitbucket.selsalia.scalasmt.interpreters.{ Resources, SMTSolver }
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax.{ ConstantTerm, NumLit, Sat }
import org.bitbucket.selsalia.scalasmt.theories._
import org.bitbucket.selsalia.scalasmt.typedterms.{ Commands, QuantifiedTerm, Value }
import org.scalatest.{ FunSuite, Matchers }

import scala.util.{ Failure, Success }

class TypedTermTests extends FunSuite with Matchers with Core with IntegerArithmetics with RealArithmetics
    with BitVectors with ArrayExInt with ArrayExOperators with QuantifiedTerm with Commands with Resources {

  val x = Ints("x")
  val arr = ArrayInt1("arr")

  test("Terms of every theory print as SMT-LIB 2 that Z3 accepts after the declarations of their typeDefs") {
    using(new SMTSolver("Z3", SMTInit())) { implicit solver =>
      // Each term is asserted in turn after its typeDefs are declared, and z is never declared
      // because exists binds it.
      isSat(
        (arr(x) := -3) === arr.indexed(1),
        Reals("r") * 2.5 < -1.5,
        BVs("b", 8) === BVs(-1, 8),
        let { val y = BoundedVar("y", x + 1); exists(Ints("z").symbol) { y < Ints("z") } },
        (-x >= 0).named("n"),
        !Bools("p") imply (x =/= 0))
    } shouldBe Success(Sat())
  }

  test("An error answer is a Failure, and the session goes on answering in step") {
    using(new SMTSolver("Z3", SMTInit())) { implicit solver =>
      // No check has been made yet, so get-model is expected to fail, and the block's last value,
      // getValue(x), is what the test compares.
      getModel should matchPattern { case Failure(_) => }
      isSat(x === 3) shouldBe Success(Sat())
      getValue(x)
    } shouldBe Success(Value(ConstantTerm(NumLit("3"))))
  }
}
