/*
 * Tests the term grammar through SMTLIB2Parser[TermTester]. It checks one deep structural match, a
 * round trip through the pretty printer for each sample, a parse error on unbalanced input, and
 * the free names that Analysis finds.
 */
package org.bitbucket.selsalia.scalasmt.parser.tests

import org.bitbucket.selsalia.scalasmt.parser.{ Analysis, SMTLIB2Parser, SMTLIB2PrettyPrinter }
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
import org.bitbucket.selsalia.scalasmt.parser.Implicits._
import org.scalatest.{ FunSuite, Matchers }

import scala.util.{ Failure, Success }

/**
 * What the printer shows parses back to the same tree; bad input fails with a parse error; the
 * names that quantifiers bind are not free.
 */
class ParserTests extends FunSuite with Matchers {

  val parseTerm = SMTLIB2Parser[TermTester]

  /**
   * The samples cover let, quantifiers, :named, arrays, bit vectors, indexed and floating-point
   * operators, sorted and quoted symbols, indexed names and escaped strings. "(= x y z)" exercises
   * the fallback to general application.
   */
  val terms = List(
    "(let ((a 1)) (forall ((x Int)) (=> (> x a) (! (bvult #x0A (_ bv3 8)) :named p))))",
    "(exists ((a (Array Int Int)) (b (_ BitVec 8))) (= (select (store a 1 2) 1) (bvadd b ((_ extract 7 0) b))))",
    "(and p (or q r) (xor p q) (not (ite p q r)) (distinct x y))",
    "(= x y z)",
    "(! x :pattern (f (g x) :k) :weight 2)",
    "((_ f 1 2 a) x)",
    "((_ sign_extend 4) ((_ zero_extend 2) (bvneg #b1010)))",
    "(fp.add RNE ((_ to_fp 8 24) RTZ 1.5) (fp #b0 #b10000010 #b00000000000000000000000))",
    "(fp.isNaN ((_ to_fp_unsigned 11 53) RNA (_ bv3 8)))",
    "(f (as x (List Int)) (_ +oo 8 24) |a b| x@3 \"s\"\"t\")",
    "(- (* 2 x) (div y 3) (mod z 4) (abs (- 5)))"
  )

  test("Each form parses to its own node") {
    parseTerm(terms.head) should matchPattern {
      case Success(TermTester(LetTerm(List(VarBinding(SSymbol("a"), _)), ForAllTerm(List(SortedVar(_, IntSort())),
        ImplyTerm(GreaterThanTerm(_, _), List(NamedTerm(BVULessThanTerm(ConstantTerm(HexaLit("0A")),
          ConstantTerm(DecBVLit(BVvalue("3"), "8"))), SSymbol("p")))))))) =>
    }
  }

  // The pattern binding assumes the first parse succeeds and throws MatchError if it does not. The
  // shown text must then parse back to an equal tree.
  for (s <- terms) test(s"$s prints back as the tree it parses to") {
    val Success(TermTester(t)) = parseTerm(s)
    val shown = SMTLIB2PrettyPrinter.show(t)
    parseTerm(shown) shouldBe Success(TermTester(t))
  }

  test("Unbalanced input fails with a ParseErrorException") {
    parseTerm("(+ x (* 2 y)") should matchPattern { case Failure(_: SMTLIB2Parser.ParseErrorException) => }
  }

  test("Names bound by forall and exists are not free, in their scope only") {
    val Success(TermTester(t)) = parseTerm("(and (forall ((x Int)) (> x y)) (exists ((z Int)) (< z w)) (= x 1))")
    // The x in (= x 1) lies outside the forall, so x is free. The bound z and the forall's own x
    // are left out.
    Analysis(t).ids shouldBe Set("x", "y", "w").map(n => SimpleQId(SymbolId(SSymbol(n))))
  }
}
