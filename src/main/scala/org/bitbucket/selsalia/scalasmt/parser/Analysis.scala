package org.bitbucket.selsalia.scalasmt.parser

import SMTLIB2Syntax._

/**
 * Analyses of a term.
 */
case class Analysis(term: Term) {

  /**
   * The free qualified identifiers of the term: the names that let, forall and exists bind are
   * left out within their scope.
   */
  lazy val ids: Set[QualifiedId] = free(term, Set())

  private def free(node: Any, bound: Set[SMTLIB2Symbol]): Set[QualifiedId] = node match {
    case QIdTerm(q @ SimpleQId(SymbolId(s))) => if (bound(s)) Set() else Set(q)
    case QIdTerm(q)                          => Set(q)
    case LetTerm(vs, t)                      => vs.flatMap(v => free(v.t, bound)).toSet ++ free(t, bound ++ vs.map(_.s))
    case ForAllTerm(vs, t)                   => free(t, bound ++ vs.map(_.s))
    case ExistsTerm(vs, t)                   => free(t, bound ++ vs.map(_.s))
    case p: Product                          => p.productIterator.flatMap(free(_, bound)).toSet
    case _                                   => Set()
  }
}
