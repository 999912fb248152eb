/*
 * Checks the generic SMTLIB2 parser, instantiated for terms, against a table of input strings,
 * each paired with whether it should parse, and registers one test per row.
 */
package org.bitbucket.selsalia.scalasmt.parser

import org.scalatest._
import org.scalatest.prop.TableDrivenPropertyChecks

import org.bitbucket.inkytonik.kiama.util.Source
import org.slf4j.{Logger => UnderlyingLogger, _}
import com.typesafe.scalalogging._

import scala.util.{Failure, Success, Try}

import Implicits._

class TermsTest extends FunSuite with TableDrivenPropertyChecks with Matchers {

  override def suiteName: String = "Parsing Term a <term> test suite"

  val logger = Logger(LoggerFactory.getLogger(getClass))

  /**
   * Test bodies pass plain Strings here, so an implicit conversion to Source must be in scope.
   */
  val parseTerm: Source => Try [SMTLIB2Syntax.TermTester] = SMTLIB2Parser[SMTLIB2Syntax.TermTester]

  val strings = Table (
    ("input string is a good <spec_constant>?", "yes/no"),
    ("x10", true),
    (" #x10A", true),
    (" #b10", true),
    (" _#r", false),

    ("x", true),
    ("( +  x   1)", true),
    (" ( < 2 (- x 1))", true)
  )

  // forAll runs while the suite is being constructed, so each row becomes its own named test.
  forAll (strings) { (s: String, ok: Boolean) =>
    test(s"Trying to parse $s as a <term>  -- ${if (ok) "should succeed" else "should fail"}"){
      // The input is parsed twice: once here for the debug log and once for the assertion.
      logger.debug(s"checking $s - parse command returned:${parseTerm(s)}")
      // Passes only when the result matches the expectation. For example, " _#r" is marked false,
      // so only a Failure passes for it.
      parseTerm(s) should matchPattern { case Failure(_) if ok == false =>
						case Success(_) if ok == true =>}
    }
  }
}
