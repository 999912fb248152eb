package org.bitbucket.selsalia.scalasmt.typedterms

import org.bitbucket.inkytonik.kiama.rewriting.Rewriter.{ everywhere, rewrite, rule }
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._

/**
 * A term of sort T (one of the sort markers below), whose syntax is an S, with the declarations of
 * its free variables.
 */
case class TypedTerm[T, +S <: Term](typeDefs: Set[SortedQId], termDef: S) {

  /** The term as a named term, (! term :named name) */
  def named(name: String): TypedTerm[T, NamedTerm] = TypedTerm(typeDefs, NamedTerm(termDef, SSymbol(name)))

  /** The sorted variable of a variable, to bind it in a quantifier */
  def symbol: SortedVar = {
    val List(SortedQId(SymbolId(s), sort)) = typeDefs.toList
    SortedVar(s, sort)
  }

  /** The term with its free variables renamed name@n */
  def indexed(n: Int): TypedTerm[T, S] = {
    val names = typeDefs.collect { case SortedQId(SymbolId(SSymbol(s)), _) => s }
    rename { case SSymbol(s) if names(s) => ISymbol(s, n) }
  }

  /** The term with every index dropped from its names */
  def unIndexed(): TypedTerm[T, S] = rename { case ISymbol(s, _) => SSymbol(s) }

  private def rename(f: PartialFunction[SMTLIB2Symbol, SMTLIB2Symbol]): TypedTerm[T, S] = {
    val everyName = everywhere(rule[SMTLIB2Symbol](f))
    TypedTerm(typeDefs.map(rewrite(everyName)(_)), rewrite(everyName)(termDef))
  }
}

//  The sort markers

trait BoolTerm
trait IntTerm
trait RealTerm
trait BVTerm
/** Arrays indexed by Int, with elements of sort E */
trait ArrayTerm[E]

/** The definitions of a model */
case class Model(definitions: List[ModelResponse])

/** The value of a term in a model */
case class Value(t: Term)
