/*
 * Builds Int variables and literals, and lets Scala Ints stand where Int terms are expected, so x
 * + 1 becomes a PlusTerm over both.
 */
package org.bitbucket.selsalia.scalasmt.theories

import scala.language.implicitConversions

import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
import org.bitbucket.selsalia.scalasmt.typedterms.{ IntTerm, TypedTerm }

/**
 * Integer arithmetic: Int variables and literals, and their operators, which take Ints too.
 */
trait IntegerArithmetics {

  def Ints(name: String): TypedTerm[IntTerm, QIdTerm] = variable(name, IntSort())

  /**
   * -5 gives NegTerm over 5, and BigInt keeps Int.MinValue's abs from overflowing.
   */
  def Ints(value: Int): TypedTerm[IntTerm, Term] = literal(value < 0, NumLit(BigInt(value).abs.toString))

  implicit def intToTypedTerm(value: Int): TypedTerm[IntTerm, Term] = Ints(value)

  implicit def intArithmetics(t: TypedTerm[IntTerm, Term]): ArithmeticOps[IntTerm] = new ArithmeticOps(t)
}
