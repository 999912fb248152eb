/*
 * Table-driven ScalaTest suite for the SMT-LIB2 term parser on arithmetic operators. Each table
 * row pairs an input string with the Term it should produce. At construction, forAll registers one
 * test per row. Each test parses the string and expects Success(TermTester(expected)). Passing a
 * String where a Source is required relies on an implicit conversion in scope.
 */
package org.bitbucket.selsalia.scalasmt.parser

/**
 * Checks the SMT-LIB2 term parser when using
 * arithmetic operators.
 */
class ArithmeticTermTest extends org.scalatest.FunSuite
    with org.scalatest.prop.TableDrivenPropertyChecks
    with org.scalatest.Matchers {

  import SMTLIB2Syntax._
  import scala.util.{ Success, Try }
  import org.bitbucket.inkytonik.kiama.util.Source
  import Implicits._

  /**
   * Replaces the default class-based name shown in test reports.
   */
  override def suiteName: String = "Parsing Term <term> := <arithmetic operator> test suite"

  val logger = com.typesafe.scalalogging.Logger(org.slf4j.LoggerFactory.getLogger(getClass))

  /**
   * A parse failure comes back as a Failure value rather than an exception, so a bad input fails
   * the equality check below.
   */
  val parseTerm: Source => Try[TermTester] = SMTLIB2Parser[TermTester]

  /**
   * In the n-ary forms (+, *, binary -, div, /), the first operand is kept apart and the rest go
   * in a List; "(+ x 2 y)" becomes PlusTerm(x, List(2, y)). A lone "-" gives NegTerm. mod and rem
   * take exactly two operands, abs takes one, and numerals stay as strings in NumLit.
   */
  val arithmeticTerms: org.scalatest.prop.TableFor2[String, Term] =
    Table(
      ("input string",              "corresponding term"),
      ("(+ 2 1)",
        PlusTerm(
          ConstantTerm(NumLit("2")),
          List(ConstantTerm(NumLit("1"))))),
      ("(- 2)",
        NegTerm(
          ConstantTerm(NumLit("2")))),
      ("(+ 2 x)",
        PlusTerm(
          ConstantTerm(NumLit("2")),
          List(QIdTerm(SimpleQId(SymbolId(SSymbol("x"))))))),
      (
        "(+ x 2 y)",
        PlusTerm(
          QIdTerm(SimpleQId(SymbolId(SSymbol("x")))),
          List(
            ConstantTerm(NumLit("2")),
            QIdTerm(SimpleQId(SymbolId(SSymbol("y"))))))
      ),
      ("(* 2 1)",
        MultTerm(ConstantTerm(NumLit("2")), List(ConstantTerm(NumLit("1"))))),
      (
        "(* x 2 y)",
        MultTerm(
          QIdTerm(SimpleQId(SymbolId(SSymbol("x")))),
          List(
            ConstantTerm(NumLit("2")),
            QIdTerm(SimpleQId(SymbolId(SSymbol("y"))))))
      ),
      ("(- 2 1)",
        SubTerm(ConstantTerm(NumLit("2")), List(ConstantTerm(NumLit("1"))))),
      ("(- 2 x)",
        SubTerm(
          ConstantTerm(NumLit("2")),
          List(QIdTerm(SimpleQId(SymbolId(SSymbol("x"))))))),
      (
        "(- x 2 y)",
        SubTerm(
          QIdTerm(SimpleQId(SymbolId(SSymbol("x")))),
          List(
            ConstantTerm(NumLit("2")),
            QIdTerm(SimpleQId(SymbolId(SSymbol("y"))))))
      ),
      ("(div x 2)",
        IntDivTerm(
          QIdTerm(SimpleQId(SymbolId(SSymbol("x")))),
          List(ConstantTerm(NumLit("2"))))),
      (
        "(div x 2 y)",
        IntDivTerm(
          QIdTerm(SimpleQId(SymbolId(SSymbol("x")))),
          List(
            ConstantTerm(NumLit("2")),
            QIdTerm(SimpleQId(SymbolId(SSymbol("y"))))))
      ),
      ("(/ x 2 y)",
        RealDivTerm(
          QIdTerm(SimpleQId(SymbolId(SSymbol("x")))),
          List(
            ConstantTerm(NumLit("2")),
            QIdTerm(SimpleQId(SymbolId(SSymbol("y"))))))),
      ("(mod x 2)",
        IntModTerm(
          QIdTerm(SimpleQId(SymbolId(SSymbol("x")))),
          ConstantTerm(NumLit("2")))),
      ("(rem x 2)",
        IntRemTerm(
          QIdTerm(SimpleQId(SymbolId(SSymbol("x")))),
          ConstantTerm(NumLit("2")))),
      ("(abs x)",
        AbsTerm(
          QIdTerm(SimpleQId(SymbolId(SSymbol("x"))))))
    )

  forAll(arithmeticTerms) {
    (s: String, answer: Term) =>
      // The input and expected term are in the name, so two identical rows would clash, as
      // ScalaTest rejects duplicate test names.
      test(s"Trying to parse $s as a <term> ::= <arithmetic operator> -- Should be $answer") {

        // Parses a second time only to log the result, independent of the assertion.
        logger.debug(
          "checking {} - parse command returned:{}",
          s, parseTerm(s)
        )

        // Compares the whole Try, so a Failure shows its exception in the mismatch message.
        parseTerm(s) shouldBe (Success(TermTester(answer)))
      }
  }
}
