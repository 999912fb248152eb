/*
 * Builds Boolean variables and Core-theory terms as typed terms. Each binary operator goes through
 * both, which unions the operands' typeDefs, so a composed term declares every free variable in
 * it.
 */
package org.bitbucket.selsalia.scalasmt.theories

import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
import org.bitbucket.selsalia.scalasmt.typedterms.{ BoolTerm, TypedTerm }

/**
 * The Core theory: Booleans, and equality on any sort.
 */
trait Core {

  def Bools(name: String): TypedTerm[BoolTerm, QIdTerm] = variable(name, BoolSort())

  implicit class EqualityOps[T](t: TypedTerm[T, Term]) {
    def ===(that: TypedTerm[T, Term]): TypedTerm[BoolTerm, EqualTerm] = both(t, that)(EqualTerm)
    def =/=(that: TypedTerm[T, Term]): TypedTerm[BoolTerm, DistinctTerm] = both(t, that)(DistinctTerm)
  }

  implicit class BoolOps(t: TypedTerm[BoolTerm, Term]) {
    /**
     * AndTerm and ImplyTerm take a first operand and a list of the rest, which here holds one
     * element.
     */
    def &(that: TypedTerm[BoolTerm, Term]): TypedTerm[BoolTerm, AndTerm] = both(t, that)((a, b) => AndTerm(a, List(b)))
    def imply(that: TypedTerm[BoolTerm, Term]): TypedTerm[BoolTerm, ImplyTerm] = both(t, that)((a, b) => ImplyTerm(a, List(b)))
    def unary_! : TypedTerm[BoolTerm, NotTerm] = TypedTerm(t.typeDefs, NotTerm(t.termDef))
  }
}
