package org.bitbucket.selsalia.scalasmt.theories.tests

import scala.util.{ Failure, Success, Try }

import org.bitbucket.selsalia.scalasmt.interpreters.SMTSolver
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2PrettyPrinter.show
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
import org.bitbucket.selsalia.scalasmt.theories.Core
import org.bitbucket.selsalia.scalasmt.typedterms.{ BoolTerm, Commands, TypedTerm }

/**
 * Checks sequence interpolants I1 ... In-1 of terms T1 ... Tn with a solver: T1 implies I1, each
 * Ik with Tk+1 implies Ik+1, and In-1 with Tn is unsatisfiable.
 */
object InterpolantChecker extends Commands with Core {

  def checkInterpolants(interpolants: Seq[TypedTerm[BoolTerm, Term]], terms: Seq[TypedTerm[BoolTerm, Term]])(
    solver: SMTSolver): Try[Unit] = {
    val before = None :: interpolants.toList.map(Some(_))
    val notAfter = interpolants.toList.map(i => Some(!i)) :+ None
    before.zip(terms).zip(notAfter).foldLeft(Try(())) {
      case (done, ((i, t), notNext)) => done.flatMap(_ => unsat(i.toList ++ (t :: notNext.toList))(solver))
    }
  }

  /** Checks, in a level of its own, that the terms are unsatisfiable together */
  private def unsat(terms: List[TypedTerm[BoolTerm, Term]])(implicit solver: SMTSolver): Try[Unit] =
    for {
      _ <- push
      r <- isSat(terms: _*)
      _ <- pop
      _ <- if (r == UnSat()) Success(()) else Failure(new Exception(s"${terms.map(t => show(t.termDef))} is $r"))
    } yield ()
}
