// scalastyle:off multiple.string.literals
package org.bitbucket.selsalia.scalasmt.parser.tests

import scala.util.Success

// Testing
import org.scalatest.prop.TableDrivenPropertyChecks
import org.scalatest.{FunSuite, Matchers}

// Logging
import com.typesafe.scalalogging.Logger
import org.slf4j.LoggerFactory

/**
  * Test the rule <term> := (<qual_identifier> <term>+) for the SMTLIB 2 grammar
  */
class TermRule3Test extends FunSuite with TableDrivenPropertyChecks with Matchers {

  import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
  import org.bitbucket.selsalia.scalasmt.parser.{Implicits, SMTLIB2Parser}

  override def suiteName = "Parsing Term <term> := (<qual_identifier> <term>+)  test suite"

  val logger = Logger (LoggerFactory.getLogger (getClass) )

  /**
    * A parser function for terms of the
    * SMTLIB2 grammar.
    */
  val parseTerm = SMTLIB2Parser[TermTester]

  /**
   * Examples for (<qual_identifier> <term>+), viewed as a pair of
   * a qualified identifier symbol and a list of terms.
   */
  val qualIdentifiersAndTerms =
    // The first tuple is the header naming the columns and is not run as a case.
    Table (
      ("input string is a good (<qual_identifier> <term>+)?", "yes/no"),
      ("( x   1 )", (SimpleQId(SymbolId(SSymbol("x"))),
                  List (ConstantTerm (NumLit ("1"))))
      ),
      ("( x 12  y  )", (SimpleQId(SymbolId(SSymbol("x"))),
                  List (ConstantTerm (NumLit ("12")), QIdTerm(
                    SimpleQId(SymbolId(SSymbol("y")))
                  )))
      )
    )

  //  Tests for terms (<qual_identifier> <term>+)
  forAll (qualIdentifiersAndTerms) {
    /**
     * Each row consists of a string and a pair of a qualified identifier and a list of terms
     * (QualifiedId, List[Term]) that the String is expected to parse to
     */
    (s : String, answer : (QualifiedId, List[Term])) =>
    // One test is registered per table row, and FunSuite rejects duplicate test names, so each
    // input string must be distinct.
    test (s"Trying to parse $s as a <term> ::= (<qual_identifier> <term>+) " +
      s"-- should succeed") {
      // This parses a second time just for logging; the assertion below parses again.
      logger.debug ("checking {} - parse command returned:{}", s,
        parseTerm (Implicits.stringToSource(s)))

      val (q, xq) = answer

      //  Test for parsing success
      parseTerm (Implicits.stringToSource(s)) should matchPattern {
        // Backticks make q and xq match the expected values instead of binding fresh names, so
        // without them any QIdAndTermsTerm would pass.
        case Success (TermTester(QIdAndTermsTerm(`q`, `xq`))) =>
      }
    }
  }
}
