/*
 * Two table-driven test suites build nested forall/exists terms over Int variables and check what
 * the typed-term layer derives from them. The first suite pretty-prints each term's termDef and
 * compares the layout with an exact expected string, including the spaces before closing
 * parentheses. The second suite checks each term's typeDefs against an expected set of Int-sorted
 * qualified identifiers. Each loop registers one named test per table row while the suite is being
 * constructed.
 */
package org.bitbucket.selsalia.scalasmt.typedterms.tests

import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
import org.bitbucket.selsalia.scalasmt.typedterms._

import org.bitbucket.selsalia.scalasmt.theories.{ Core, IntegerArithmetics }

import org.scalatest.prop.TableDrivenPropertyChecks
import org.scalatest.{FunSuite, Matchers}

import com.typesafe.scalalogging.Logger
import org.slf4j.LoggerFactory

class ForAllExistsTermDefsTest extends FunSuite
    with TableDrivenPropertyChecks with Matchers with IntegerArithmetics with Core with QuantifiedTerm {

  val logger = Logger(LoggerFactory.getLogger(getClass))

  override def suiteName = "Mixed ForAll/ExistTerm termDef test suite"

  import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2PrettyPrinter._

  //  some integer variables
  val x = Ints ("x")
  val y = Ints ("y")

  /**
   * Each row holds the SMTLIB text, the same formula built with the typed DSL, and the expected
   * one-line layout; the SMTLIB text appears only in the test name.
   */
  val theTerms =
    Table (
      ("SMTLIB version", "typed term version", "Expected pretty printed term"),
      (
        """|
               | ( forall
               |   (
               |    (x1 Int )
               |   )
               |   ( =>
               |    ( <= x1 0 )
               |    ( exists
               |        (
               |         (y1 Int )
               |        )
               |        ( =>
               |          ( >= y1 0 )
               |          ( >= y1 x1 )
               |        )
               |    )
               |   )
               | )
               |""".stripMargin,
        forall (Ints ("x1").symbol) {

          // The binder comes from the symbol of Ints("x1"), and this body value reuses the same
          // name, so the body's x1 prints as the quantified variable.
          val x1 = Ints ("x1")

          (x1 <= 0) imply exists (Ints ("y1").symbol) {

            // The inner body compares y1 with x1 from the enclosing quantifier, so the expected
            // output nests the second quantifier inside the right operand of =>.
            val y1 = Ints ("y1")

            (y1 >= 0) imply (y1 >= x1)
          }
        },

        "(forall ((x1 Int )) (=> (<= x1 0 ) (exists ((y1 Int )) (=> (>= y1 0 ) (>= y1 x1 ) ) ) ) ) "
      ),

      (
        """|
               | ( exists
               |   (
               |    (x1 Int )
               |   )
               |   ( =>
               |    ( <= x1 0 )
               |    ( exists
               |        (
               |         (y1 Int )
               |        )
               |        ( =>
               |          ( >= y1 0 )
               |          ( >= y1 x1 )
               |        )
               |    )
               |   )
               | )
               |""".stripMargin,
        exists (Ints ("x1").symbol) {

          val x1 = Ints ("x1")

          (x1 <= 0) imply forall (Ints ("y1").symbol) {

            val y1 = Ints ("y1")

            (y1 >= 0) imply (y1 >= x1)
          }
        },

        "(exists ((x1 Int )) (=> (<= x1 0 ) (forall ((y1 Int )) (=> (>= y1 0 ) (>= y1 x1 ) ) ) ) ) "
      )
    )

  // Each row yields one test; its name embeds the multi-line SMTLIB text and the expected string.
  for ((txt, xt, r) <- theTerms) {
    test(s"Check forAllTerm termDef for $txt -- should be ${r}") {
      logger.info(s"formated term: ${format (xt.termDef).layout}")
      format (xt.termDef).layout shouldBe r
    }
  }
}

class ForAllExistsTermTypeDefsTest extends FunSuite
    with TableDrivenPropertyChecks with Matchers with IntegerArithmetics with Core with QuantifiedTerm {

  val logger = Logger(LoggerFactory.getLogger(getClass))

  override def suiteName = "Mixed ForAll/Exists Term typedDefs test suite"

  /**
   * Wraps a name as an Int-sorted SortedQId, the element type that typeDefs is compared against.
   */
  def toSortedQId (name: String) = SortedQId (SymbolId (SSymbol (name): SSymbol): Identifier, IntSort (): Sort)

  //  some integer variables
  val x = Ints ("x")
  val y = Ints ("y")

  /**
   * Mapping an empty Set through toSortedQId gives an empty set, so both rows expect no typeDefs
   * for these terms, whose variables are all bound by a quantifier.
   */
  val theTerms =
    Table (
      ("Terms", "Expected set of typedefs"),

      (
        forall (Ints ("x1").symbol) {

          val x1 = Ints ("x1")

          (x1 <= 0) imply exists (Ints ("y1").symbol) {

            val y1 = Ints ("y1")

            (y1 >= 0) imply (y1 >= x1)
          }
        },

        Set ().map (toSortedQId)
      ),

      (
        exists (Ints ("x1").symbol) {

          val x1 = Ints ("x1")

          (x1 <= 0) imply forall (Ints ("y1").symbol) {

            val y1 = Ints ("y1")

            (y1 >= 0) imply (y1 >= x1)
          }
        },

        Set ().map (toSortedQId)
      )
    )

  import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2PrettyPrinter._

  // The test name formats the term's termDef, but the assertion checks only typeDefs.
  for ((xt, r) <- theTerms) {
    test(s"Check forallTerm typeDefs for term  ${format (xt.termDef).layout} -- should be ${r}") {
      logger.info(s"formated term: ${format (xt.termDef).layout}")
      xt.typeDefs shouldBe r
    }
  }
}
