/*
 * Table-driven tests: each SMT-LIB2 term string is parsed with a term parser, Analysis.ids is run
 * on the parsed term, and the result must equal the expected name set. In the let case only x and
 * a1 are expected, not the bound a!1 or operator symbols.
 */
package org.bitbucket.selsalia.scalasmt.parser.tests

// Syntax classes for terms and identifiers
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._

import org.scalatest._

import prop.TableDrivenPropertyChecks

import scala.util.{Failure, Success}

import com.typesafe.scalalogging._

import org.slf4j.LoggerFactory

import org.bitbucket.selsalia.scalasmt.parser._

/**
 * SMT-LIB2 parser tests
 */
class CollectIdsTests
  extends FunSuite with TableDrivenPropertyChecks with Matchers {

  val logger = Logger(LoggerFactory.getLogger(getClass))

  override def suiteName = "Collect QualifiedIds in terms test suite"

  //
  // Get a parser for terms
  //
  val p1 = SMTLIB2Parser[TermTester]

  //
  // Terms and set of ids expected to be collected when calling
  // ids
  val theTerms = Table(
    ("Terms", "Expected response"),

    ("(+ 1 1 2 3)", Set[String]()),
    ("(+ x 1)", Set("x")),
    ("(* x y)", Set("x", "y")),
    (
      """ |
             | (
             |  let
             |    (
             |     (  a!1
             |         (>= (+ x (* (- 1 ) (select a1 1 ) ) ) 0 ) )
             |    )
             |    (not a!1 )
             | )
             |""".stripMargin,
      Set("x", "a1")
    )
  )

  import Implicits._
  //
  // Run the tests
  //
  for ((xt, r) <- theTerms) {
    // Test names embed the term and the expected set, so ScalaTest rejects duplicate table rows at
    // registration.
    test(s"Compute the QualifiedIds in $xt -- should be $r") {

      p1(xt) match {
        case Success(TermTester(t1)) =>
          logger.info("{} parsed successfully", t1)
          // Each expected name is wrapped to match the collected form, e.g. "x" becomes
          // SimpleQId(SymbolId(SSymbol("x"))), and sets are compared regardless of order.
          new Analysis(t1).ids shouldBe r.map(SSymbol(_)).map(SymbolId(_)).map(SimpleQId(_))
        case Failure(e) => {
          logger.error("Parse error {}", e)
          // A parse failure fails the test with the exception as cause, rather than comparing ids.
          fail(e)
        }
      }
    }
  }

}
