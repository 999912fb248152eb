package org.bitbucket.selsalia.scalasmt

import parser.SMTLIB2Syntax._
import typedterms.{ BoolTerm, TypedTerm }

/**
 * The theories: each trait builds the typed terms of one SMT-LIB theory.
 */
package object theories {

  /** A variable of that sort, declared in its typeDefs */
  private[theories] def variable[T](name: String, sort: Sort): TypedTerm[T, QIdTerm] =
    TypedTerm(Set(SortedQId(SymbolId(SSymbol(name)), sort)), QIdTerm(SimpleQId(SymbolId(SSymbol(name)))))

  /** A literal, or its negation when negative: SMT-LIB literals have no sign */
  private[theories] def literal[T](negative: Boolean, c: SpecConstant): TypedTerm[T, Term] =
    TypedTerm(Set(), if (negative) NegTerm(ConstantTerm(c)) else ConstantTerm(c))

  /** The term f makes of a and b, with the declarations of both */
  private[theories] def both[T, S <: Term](a: TypedTerm[_, Term], b: TypedTerm[_, Term])(f: (Term, Term) => S): TypedTerm[T, S] =
    TypedTerm(a.typeDefs ++ b.typeDefs, f(a.termDef, b.termDef))

  /** The operators of Ints and Reals */
  class ArithmeticOps[T](t: TypedTerm[T, Term]) {
    def +(that: TypedTerm[T, Term]): TypedTerm[T, PlusTerm] = both(t, that)((a, b) => PlusTerm(a, List(b)))
    def *(that: TypedTerm[T, Term]): TypedTerm[T, MultTerm] = both(t, that)((a, b) => MultTerm(a, List(b)))
    def unary_- : TypedTerm[T, NegTerm] = TypedTerm(t.typeDefs, NegTerm(t.termDef))
    def <(that: TypedTerm[T, Term]): TypedTerm[BoolTerm, LessThanTerm] = both(t, that)(LessThanTerm)
    def <=(that: TypedTerm[T, Term]): TypedTerm[BoolTerm, LessThanEqualTerm] = both(t, that)(LessThanEqualTerm)
    def >(that: TypedTerm[T, Term]): TypedTerm[BoolTerm, GreaterThanTerm] = both(t, that)(GreaterThanTerm)
    def >=(that: TypedTerm[T, Term]): TypedTerm[BoolTerm, GreaterThanEqualTerm] = both(t, that)(GreaterThanEqualTerm)
  }
}
