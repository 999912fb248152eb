package org.bitbucket.selsalia.scalasmt.theories

import scala.language.implicitConversions

import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
import org.bitbucket.selsalia.scalasmt.typedterms.{ RealTerm, TypedTerm }

/**
 * Real arithmetic: Real variables and literals, and their operators, which take Doubles too.
 */
trait RealArithmetics {

  def Reals(name: String): TypedTerm[RealTerm, QIdTerm] = variable(name, RealSort())

  /** A decimal literal, written out in full (SMT-LIB has no exponents) */
  def Reals(value: Double): TypedTerm[RealTerm, Term] = {
    val digits = BigDecimal(value).abs.bigDecimal.toPlainString
    literal(value < 0, DecLit(if (digits.contains('.')) digits else digits + ".0"))
  }

  implicit def doubleToTypedTerm(value: Double): TypedTerm[RealTerm, Term] = Reals(value)

  implicit def realArithmetics(t: TypedTerm[RealTerm, Term]): ArithmeticOps[RealTerm] = new ArithmeticOps(t)
}
