package org.bitbucket.selsalia.scalasmt.theories.tests

/**
 * These tests push and pop levels on the solver's stack and
 * check which declarations the solver reports at each level.
 */

import org.bitbucket.selsalia.scalasmt.configurations.{ AppConfig, SMTInit }
import org.bitbucket.selsalia.scalasmt.theories.{ Core, IntegerArithmetics }
import org.bitbucket.selsalia.scalasmt.typedterms.Commands
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
import org.bitbucket.selsalia.scalasmt.eval
import org.scalatest._
import org.scalatest.prop.TableDrivenPropertyChecks
import org.bitbucket.selsalia.scalasmt.interpreters._

import scala.util.Success
import scala.util.Failure

class PopPushCheckDeclarationsTests extends FunSuite with TableDrivenPropertyChecks with Matchers with Core with IntegerArithmetics with Commands with Resources {

  override def suiteName = "Send pop/push and check " +
    "declarations pushed on stack"

  /**
   * The list of solvers to be tested: the enabled ones that support QF_LIA
   */
  val theSolvers =
    // One pair of tests is registered per row, so if no enabled solver supports QF_LIA, no tests
    // run at all.
    Table(
      "Solver",
      AppConfig.config.filter {
        s => s.enabled && s.supportedLogics
          .contains(org.bitbucket.selsalia.scalasmt.configurations.SMTLogics.QF_LIA)
      }: _*
    )

  //
  //  Some variables
  //
  val x = Ints("x")

  val y = Ints("y")

  val z = Ints("z")

  //
  //  Define the solver init sequence
  //
  val initSeq = SMTInit(org.bitbucket.selsalia.scalasmt.configurations.SMTLogics.QF_LIA)

  /**
   * Push/pop and check the declarations
   */
  for (s <- theSolvers) {

    test(s"[${s.name}] configured with ${initSeq.show} push/pop " +
      "and check declarations of declarations") {

        using(new SMTSolver(s, initSeq)) { implicit solver =>

          push should matchPattern { case Success(SuccessResponse()) => }

          |=(x <= 4)

          // Asserting x > 4 after x <= 4 makes the level unsatisfiable, but only the declarations
          // are checked, so satisfiability does not matter here.
          |=(x > 4)

          //  GetDecls should return the declaration of x
          eval(Seq(GetDeclCmd()))
            .flatMap(parserDeclCmdResponse(_)) match {
              case Success(DeclCmdResponseSuccess(ts)) =>
                // Comparing as sets ignores the order in which the solver reports declarations and
                // any duplicates.
                ts.toSet shouldBe (x.typeDefs)
              case Success(DeclCmdResponseError(e)) =>
                fail(new Exception(s"GetDecl failed ${e}"))
              case Failure(e) => fail(e)
            }

          pop should matchPattern { case Success(SuccessResponse()) => }

          //  After pop GetDecls should return no declaration
          eval(Seq(GetDeclCmd()))
            .flatMap(parserDeclCmdResponse(_)) match {
              case Success(DeclCmdResponseSuccess(ts)) =>
                // x was first used inside the pushed level, so the pop must discard its
                // declaration too.
                ts.toSet shouldBe empty
              case Success(e) => fail(new Exception(s"GetDecl failed ${e}"))
              case Failure(e) => fail(e)
            }
          // Any mismatch above fails the test directly, so reaching this line means every check
          // passed.
          Success(true)
        } shouldBe Success(true)
      }

    test(s"[${s.name}] configured with ${initSeq.show} push/pop " +
      "and check some levels of declarations") {

        using(new SMTSolver(s, initSeq)) { implicit solver =>

          push should matchPattern { case Success(SuccessResponse()) => }

          |=(x <= 4)

          // The second level makes y's declaration sit above x's, so a single pop should remove
          // only y.
          push should matchPattern { case Success(SuccessResponse()) => }

          |=(y > 4)

          //  GetDecls should return the declarations of x and y
          eval(Seq(GetDeclCmd()))
            .flatMap(parserDeclCmdResponse(_)) match {
              case Success(DeclCmdResponseSuccess(ts)) =>
                ts.toSet shouldBe (x.typeDefs ++ y.typeDefs)
              case Success(e) =>
                fail(new Exception(s"GetDecl failed ${e}"))

              case Failure(e) => fail(e)
            }

          //  pop the last level
          pop should matchPattern { case Success(SuccessResponse()) => }

          eval(Seq(GetDeclCmd()))
            .flatMap(parserDeclCmdResponse(_)) match {
              case Success(DeclCmdResponseSuccess(ts)) =>
                //  The declaration of x should remain
                ts.toSet shouldBe x.typeDefs
              case Success(e) =>
                fail(new Exception(s"GetDecl failed ${e}"))
              case Failure(e) => fail(e)
            }

          // The pop dropped y's declaration, so asserting on y again must declare it once more for
          // the next check to find both.
          |=(y > 4)

          //  GetDecls should return the declarations of x and y
          eval(Seq(GetDeclCmd()))
            .flatMap(parserDeclCmdResponse(_)) match {
              case Success(DeclCmdResponseSuccess(ts)) =>
                ts.toSet shouldBe (x.typeDefs ++ y.typeDefs)
              case Success(e) => fail(new Exception(s"GetDecl failed ${e}"))
              case Failure(e) => fail(e)
            }

          Success(true)
        } shouldBe Success(true)
      }
  }
}
