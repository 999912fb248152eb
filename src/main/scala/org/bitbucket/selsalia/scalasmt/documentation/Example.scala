/*
 * Runs one solver session from start to end: two Int constants, two asserted constraints, a
 * satisfiability check and the value of x. All of it runs inside using, so the solver is closed
 * even when a step fails.
 */
package org.bitbucket.selsalia.scalasmt.documentation

import org.bitbucket.selsalia.scalasmt.configurations.{ SMTInit, SMTLogics, SMTOptions }
import org.bitbucket.selsalia.scalasmt.interpreters.{ Resources, SMTSolver }
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2PrettyPrinter.show
import org.bitbucket.selsalia.scalasmt.theories.{ Core, IntegerArithmetics }
import org.bitbucket.selsalia.scalasmt.typedterms.Commands

/**
 * The README's example: asserts two constraints on Ints, checks them with Z3 and reads x.
 */
object Example extends App with Core with IntegerArithmetics with Commands with Resources {

  val x = Ints("x")
  val y = Ints("y")

  /**
   * The for-comprehension chains Try values, so the first failing step skips the rest and becomes
   * result. MODELS turns produce-models on, which SMT-LIB requires before get-value.
   */
  val result = using(new SMTSolver("Z3", SMTInit(SMTLogics.QF_LIA, List(SMTOptions.MODELS)))) { implicit solver =>
    for {
      _ <- |=(x + y === 10)
      _ <- |=(x > y * 2)
      sat <- checkSat()
      value <- getValue(x)
    } yield s"$sat, x = ${show(value.t)}"
  }

  println(result)
}
