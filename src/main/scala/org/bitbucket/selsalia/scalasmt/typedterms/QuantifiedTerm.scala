package org.bitbucket.selsalia.scalasmt.typedterms

import scala.collection.mutable.ListBuffer
import scala.util.DynamicVariable

import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._

/**
 * Quantifiers and let: the names they bind are not in the typeDefs of the terms they build.
 */
trait QuantifiedTerm {

  def forall(vars: SortedVar*)(body: TypedTerm[BoolTerm, Term]): TypedTerm[BoolTerm, ForAllTerm] =
    TypedTerm(unbound(body, vars), ForAllTerm(vars.toList, body.termDef))

  def exists(vars: SortedVar*)(body: TypedTerm[BoolTerm, Term]): TypedTerm[BoolTerm, ExistsTerm] =
    TypedTerm(unbound(body, vars), ExistsTerm(vars.toList, body.termDef))

  private def unbound(body: TypedTerm[_, Term], vars: Seq[SortedVar]) =
    body.typeDefs -- vars.map(v => SortedQId(SymbolId(v.s), v.t))

  /** The bindings made by the BoundedVars of the innermost let being built, with their declarations */
  private val bindings = new DynamicVariable(ListBuffer[(VarBinding, Set[SortedQId])]())

  /**
   * let { val v = BoundedVar("v", t); body } binds v to t in body.
   */
  def let[T](body: => TypedTerm[T, Term]): TypedTerm[T, LetTerm] = {
    val bound = ListBuffer[(VarBinding, Set[SortedQId])]()
    val b = bindings.withValue(bound)(body)
    TypedTerm(b.typeDefs ++ bound.flatMap(_._2), LetTerm(bound.map(_._1).toList, b.termDef))
  }

  /** A name bound to t by the let around it */
  def BoundedVar[T](name: String, t: TypedTerm[T, Term]): TypedTerm[T, QIdTerm] = {
    bindings.value += (VarBinding(SSymbol(name), t.termDef) -> t.typeDefs)
    TypedTerm(Set(), QIdTerm(SimpleQId(SymbolId(SSymbol(name)))))
  }
}
