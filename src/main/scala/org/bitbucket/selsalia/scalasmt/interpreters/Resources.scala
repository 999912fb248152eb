package org.bitbucket.selsalia.scalasmt.interpreters

import scala.util.Try

/**
 * Solver sessions as resources: using starts the solver, runs the block with it and always ends
 * the solver. The block's Try is the result; a failed start, or an exception that the block
 * throws, is a Failure.
 */
trait Resources {

  def using[T](solver: SMTSolver)(f: SMTSolver => Try[T]): Try[T] =
    try solver.init().flatMap(_ => f(solver)) finally solver.close()

  /** The same, with the block as a second argument (the DummyImplicit tells the two apart once erased) */
  def using[T](solver: SMTSolver, f: SMTSolver => Try[T])(implicit d: DummyImplicit): Try[T] = using(solver)(f)
}
