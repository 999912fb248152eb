/*
 * Builds a named typed term for an Int-to-Int array, with sort Array1Sort(IntSort()).
 */
package org.bitbucket.selsalia.scalasmt.theories

import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
import org.bitbucket.selsalia.scalasmt.typedterms.{ ArrayTerm, IntTerm, TypedTerm }

/**
 * Arrays from Int to Int.
 */
trait ArrayExInt {

  def ArrayInt1(name: String): TypedTerm[ArrayTerm[IntTerm], QIdTerm] = variable(name, Array1Sort(IntSort()))
}
