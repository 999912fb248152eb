/*
 * Checks that unIndexed strips version indices from typed terms, covering integers, reals,
 * bit-vectors, let-bound variables and array selects and stores, while leaving unindexed parts as
 * they are. A table of term pairs drives the suite, and each row registers one named test that
 * compares the stripped term with the expected one.
 */
package org.bitbucket.selsalia.scalasmt.typedterms.tests

import org.bitbucket.selsalia.scalasmt.theories._

/**
 * Tests for de-indexing (i.e. translation from indexed
 * term to unindexed ones.
 */
class DeIndexingTests
    extends org.scalatest.FunSuite
    with org.scalatest.prop.TableDrivenPropertyChecks
    with org.scalatest.Matchers
    with IntegerArithmetics
    with RealArithmetics
    with ArrayExInt
    with ArrayExOperators
    with org.bitbucket.selsalia.scalasmt.typedterms.QuantifiedTerm
    with Core
    with BitVectors
    with org.bitbucket.selsalia.scalasmt.interpreters.Resources {

  // The logger
  private val logger = org.bitbucket.selsalia.scalasmt.getLogger (this.getClass)

  override def suiteName = "De-Indexing typedTerms test suite"

  import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2PrettyPrinter._

  val x = Ints ("x")
  val y = Ints ("y")
  val z = Ints ("z")

  val r1 = Reals ("r1")
  val r2 = Reals ("r2")

  val xbv = BVs ("x", 16)
  val ybv = BVs ("y", 32)

  /**
   * Index 1 on the 32-bit ybv, so unindexing it must give back ybv itself.
   */
  val y1bv = ybv.indexed (1)

  // an array variable
  val a1 = ArrayInt1 ("a1")

  /**
   * Distinct indices may collapse to the same variable: x.indexed(10) and x.indexed(0) both become
   * x in the second row.
   */
  val theTerms =

    // Tests are of the form (indexed term, expected unindexed term)
    Table (
      ("Indexed Term", "Expected Unindexed"),
      (((x.indexed (1) === 1) & (y === z)), (x === 1) & (y === z)),
      ((x.indexed (10) + 1 <= x.indexed (0)), (x + 1 <= x)),
      ((r1.indexed (2) + 1.0 <= r2), (r1 + 1.0 <= r2)),
      ((y1bv === BVs (0, 32)), (ybv === BVs (0, 32))),
      (let { val x1 = BoundedVar ("x1", x.indexed (2) + 1); x1 <= 6 }, let { val x1 = BoundedVar ("x1", x + 1); x1 <= 6 }),
      (a1.indexed (2) (x.indexed (0)) === y, a1 (x) === y),
      (((a1.indexed (2)) (x) := (0)) === a1.indexed (3), ((a1) (x) := (0)) === a1)
      )

  // Runs while the suite is constructed, registering one test per row before any test executes.
  for ((xt, res) <- theTerms) {

    // one test per table entry
    test (s"Unindexing ${show (xt.termDef)}  should yield ${show (res.termDef)}") {

      logger.info (s"indexed term is :${xt.termDef}")

      // shouldBe compares the terms with ==, not their printed text.
      xt.unIndexed () shouldBe res

    }
  }

}
