package org.bitbucket.selsalia.scalasmt.parser.tests

/**
  * Provide a list of input to SMTLIB2 Parsers for testing
  */
object NumeralIdxSamples extends org.scalatest.prop.TableDrivenPropertyChecks {

  import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._

  // Table of numeral indices
  val numeralIndices: org.scalatest.prop.TableFor2[String, Option[Idx]] =
    // Each row pairs an input with its expected parse; None marks input that must be rejected,
    // like " x dv".
    Table(("input string is a good index?", "yes/no"),
          ("2", Some(NumeralIdx("2"))),
          ("12", Some(NumeralIdx("12"))),
          ("23", Some(NumeralIdx("23"))),
          ("0", Some(NumeralIdx("0"))),
          ("3455", Some(NumeralIdx("3455"))),
          (" x dv", None))

}
