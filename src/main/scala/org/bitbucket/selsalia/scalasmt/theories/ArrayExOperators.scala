/*
 * Adds Scala syntax for typed array terms: a(i) builds a SelectTerm, and := on that selection
 * builds a StoreTerm of the same array type.
 */
package org.bitbucket.selsalia.scalasmt.theories

import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
import org.bitbucket.selsalia.scalasmt.typedterms.{ ArrayTerm, IntTerm, TypedTerm }

/**
 * The array operators: a(i) selects, a(i) := v stores.
 */
trait ArrayExOperators {

  implicit class ArraySelect[E](a: TypedTerm[ArrayTerm[E], Term]) {
    def apply(i: TypedTerm[IntTerm, Term]): TypedTerm[E, SelectTerm] = both(a, i)(SelectTerm)
  }

  implicit class ArrayStore[E](selected: TypedTerm[E, SelectTerm]) {
    def :=(v: TypedTerm[E, Term]): TypedTerm[ArrayTerm[E], StoreTerm] =
      // The array and index come from the selection's own SelectTerm. Of the callback's arguments,
      // only the value e is used.
      both(selected, v)((s, e) => StoreTerm(selected.termDef.a, selected.termDef.i, e))
  }
}
