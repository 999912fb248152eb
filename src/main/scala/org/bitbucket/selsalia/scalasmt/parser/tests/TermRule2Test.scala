/*
 * Checks that the SMT-LIB2 parser, run on term input, returns a QIdTerm holding the expected
 * qualified identifier for plain symbols, indexed identifiers and "as" sorted identifiers, and
 * that it rejects malformed input. Each row of a two-column table becomes its own test, registered
 * while the suite is being constructed; a None answer means parsing must fail.
 */
package org.bitbucket.selsalia.scalasmt.parser.tests

/**
  * Tests the parsing of terms of the form <term> ::= <qual_identifier>
  */
import org.scalatest._

import scala.util.{Failure, Success}

import org.scalatest.prop.TableFor2

class TermRule2Test extends FunSuite with org.scalatest.prop.TableDrivenPropertyChecks with Matchers {

  override def suiteName: String = "Parsing Term <term> := <qual_identifier> test suite"
  
  import com.typesafe.scalalogging.Logger
  import org.slf4j.LoggerFactory
  
  /**
   * Logger used only to record each raw parse result at debug level.
   */
  val logger = Logger(LoggerFactory.getLogger(getClass))

  import org.bitbucket.selsalia.scalasmt.parser.{ SMTLIB2Parser => p }
  import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
  
  import org.bitbucket.inkytonik.kiama.util.Source
  import org.bitbucket.selsalia.scalasmt.parser.Implicits.stringToSource

  /**
    * Parsing function that operates on terms
    */
  val parseTerm: Source => scala.util.Try[TermTester] = p[TermTester]

  /**
    * table of tuple with qualified identifiers and answers
    */
  val qualIdentifiers: TableFor2[String, Option[QualifiedId]] = Table(
    ("input string is a good <qual_identifier>", "yes/no"),
    ("x", Some(SimpleQId(SymbolId(SSymbol("x"))))),
    ("_x", Some(SimpleQId(SymbolId(SSymbol("_x"))))),
    ("fa0", Some(SimpleQId(SymbolId(SSymbol("fa0"))))),
    ("_x00", Some(SimpleQId(SymbolId(SSymbol("_x00"))))),

    ("(_ x 1)", Some(SimpleQId(IndexedId(SSymbol("x"), List(NumeralIdx("1")))))),
    ("( _  @s anIndex )", Some(SimpleQId(IndexedId(SSymbol("@s"), List(SymbolIdx(SSymbol("anIndex"))))))),

    (" (  as   x  Int )", Some(SortedQId(SymbolId(SSymbol("x")), IntSort()))),
    (
        "( as    y ( Int    Bool  )) ",
        Some(SortedQId(SymbolId(SSymbol("y")), SortIdList(IntSort(), List(BoolSort()))))
    ),

    // must fail
    (
        "( as    y ( Int    Bool  ) ",
        None
    )

  )

  /**
    * Testing parsing qualified identifiers as terms
    */
  forAll(qualIdentifiers) {(s: String, answer: Option[QualifiedId]) =>

    {

      // The test name embeds the input and the expected outcome, so each table row needs a
      // distinct input string, because FunSuite rejects duplicate test names.
      test(
          s"Trying to parse ${s} as a <term> ::= <qual_identifier> -- ${if (answer.nonEmpty) "should succeed" else "should fail"}"
      ) {

            // Parses once just for logging; the assertion below parses the same string again.
            logger.debug(s"checking $s - parse command returned:${parseTerm(s)}")

            // Passes only when one case matches, so a result whose outcome or value differs from
            // the table fails the test.
            parseTerm(s) should matchPattern {
              case Failure(_) if (answer.isEmpty) =>
                // For "(_ x 1)" the result must equal
                // TermTester(QIdTerm(SimpleQId(IndexedId(SSymbol("x"), List(NumeralIdx("1")))))).
                case Success(x) if TermTester(QIdTerm(answer.get)) == x =>
            }
          }
    }
  }

}
