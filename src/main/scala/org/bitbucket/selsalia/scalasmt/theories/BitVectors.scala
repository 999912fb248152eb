package org.bitbucket.selsalia.scalasmt.theories

import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
import org.bitbucket.selsalia.scalasmt.typedterms.{ BVTerm, TypedTerm }

/**
 * Fixed-size bit-vectors.
 */
trait BitVectors {

  def BVs(name: String, width: Int): TypedTerm[BVTerm, QIdTerm] = variable(name, BitVectorSort(width.toString))

  /** The literal (_ bvN width), a negative value taken in two's complement */
  def BVs(value: Int, width: Int): TypedTerm[BVTerm, ConstantTerm] =
    TypedTerm(Set(), ConstantTerm(DecBVLit(BVvalue((BigInt(value) mod BigInt(2).pow(width)).toString), width.toString)))
}
