/*
 * Checks that comparison operators on real-valued terms print as the expected SMT-LIB2 strings.
 * Each table row pairs a label, a term built with an operator and the expected text, and the loop
 * below registers one test per row.
 */
package org.bitbucket.selsalia.scalasmt.typedterms.tests

/**
 * Test the correctness of the strings produced with comparison operators for RealSort TypedTerms
 *
 */

import org.scalatest.{ FunSuite, Matchers }
import org.scalatest.prop.TableDrivenPropertyChecks
import org.bitbucket.selsalia.scalasmt.theories.{ Core, RealArithmetics }
import org.bitbucket.selsalia.scalasmt.typedterms.Commands
import org.bitbucket.selsalia.scalasmt.interpreters.Resources

class RealComparisonTests
  extends FunSuite
  with TableDrivenPropertyChecks
  with Matchers
  with Core
  with RealArithmetics
  with Commands
  with Resources {

  /**
   * Bring in context
   */
  import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2PrettyPrinter._

  override def suiteName: String = "Check the termDef built using the comparison operators on RealSort TypedTerms"

  /**
   * Some variable
   */
  val x = Reals("x")
  /**
   * The names given here are the symbols that appear in the expected strings.
   */
  val y = Reals("y")

  /**
   *  List of expected formulas
   */
  val theTerms =

    // Expected strings keep a space before each closing parenthesis plus a trailing space; ===
    // prints as "=" and =/= as "distinct", e.g. x =/= 8.5 gives "(distinct x 8.5 ) ".
    Table(("expression", "TypedTerm", "Solver string"),

      ("x <= y", x <= y, "(<= x y ) "),
      ("x < y", x < y, "(< x y ) "),
      ("x > y", x > y, "(> x y ) "),
      ("x >= y", x >= y, "(>= x y ) "),

      ("x == y", x === y, "(= x y ) "),
      ("x != y", x =/= y, "(distinct x y ) "),
      ("x != 8.5", x =/= 8.5, "(distinct x 8.5 ) "),

      ("0 < 1.5", Reals(0.0) < Reals(1.5), "(< 0.0 1.5 ) "))

  /*
   * Test of comparison operations
   */
  for ((expr, term, expected) <- theTerms) {

    test(s"Check string produced by: $expr -- Should be $expected") {

      // The match is exact, so any whitespace change in the printer fails the row.
      show(term.termDef) shouldBe (expected)
    }
  }
}
