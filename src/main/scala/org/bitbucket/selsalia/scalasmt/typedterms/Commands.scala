package org.bitbucket.selsalia.scalasmt.typedterms

import scala.concurrent.duration.Duration
import scala.util.{ Failure, Success, Try }

import org.bitbucket.selsalia.scalasmt.interpreters.SMTSolver
import org.bitbucket.selsalia.scalasmt.parser.{ Analysis, PredefinedParsers }
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2PrettyPrinter.show
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._

/**
 * Typed terms sent to a solver session. An error answer from the solver is a Failure.
 */
trait Commands extends PredefinedParsers {

  /**
   * Asserts the term, after declaring what its typeDefs hold and the session has not declared at
   * any open level.
   */
  def |=(term: TypedTerm[BoolTerm, Term])(implicit solver: SMTSolver): Try[SuccessResponse] =
    for {
      declared <- solver.eval(GetDeclCmd()).flatMap(parserDeclCmdResponse).map { case DeclCmdResponseSuccess(ds) => ds.toSet }
      _ <- succeed((term.typeDefs -- declared).toList.map {
        case SortedQId(SymbolId(s), sort) => DeclareFunCmd(FunDecl(s, Nil, sort))
      })
      asserted <- succeed(List(AssertCmd(term.termDef)))
    } yield asserted

  /** Asserts the terms, which stay asserted, then checks */
  def isSat(terms: TypedTerm[BoolTerm, Term]*)(implicit solver: SMTSolver): Try[SatResponses] =
    terms.foldLeft(Try(SuccessResponse()))((done, t) => done.flatMap(_ => |=(t))).flatMap(_ => checkSat())

  def isSat(timeout: Duration)(implicit solver: SMTSolver): Try[SatResponses] = checkSat(timeout)

  def checkSat()(implicit solver: SMTSolver): Try[SatResponses] = check(None)

  def checkSat(timeout: Duration)(implicit solver: SMTSolver): Try[SatResponses] = check(Some(timeout))

  def push(implicit solver: SMTSolver): Try[SuccessResponse] = succeed(List(PushCmd(1)))

  def pop(implicit solver: SMTSolver): Try[SuccessResponse] = succeed(List(PopCmd(1)))

  def getModel(implicit solver: SMTSolver): Try[Model] =
    solver.eval(GetModelCmd()).flatMap(parseAsGetModelResponse).flatMap {
      case GetModelResponseSuccess(definitions) => Success(Model(definitions))
      case GetModelResponseError(e)             => solverError(e)
    }

  def getValue[T](t: TypedTerm[T, Term])(implicit solver: SMTSolver): Try[Value] =
    solver.eval(GetValueCmd(List(t.termDef))).flatMap(parseAsGetValueResponse).flatMap {
      case GetValueResponseSuccess(List(ValuationPair(_, v))) => Success(Value(v))
      case GetValueResponseError(e)                           => solverError(e)
    }

  /**
   * The sequence interpolants of the named terms a, b and rest, which the solver has found
   * unsatisfiable together. Each interpolant is declared with the declarations of the terms that
   * occur in it.
   */
  def getInterpolants(a: TypedTerm[BoolTerm, Term], b: TypedTerm[BoolTerm, Term], rest: Seq[TypedTerm[BoolTerm, Term]])(
    implicit solver: SMTSolver): Try[List[TypedTerm[BoolTerm, Term]]] = {
    val terms = a :: b :: rest.toList
    val declarations = terms.flatMap(_.typeDefs).toSet
    Try(terms.map(_.termDef match { case NamedTerm(_, name) => QIdTerm(SimpleQId(SymbolId(name))) }))
      .flatMap(names => solver.eval(GetInterpolantCmd("get-interpolants", names)))
      .flatMap(parseAsGetInterpolantResponse)
      .flatMap {
        case GetInterpolantResponsesSuccess(InterpolantResponse(interpolants)) =>
          Success(interpolants.map { i =>
            val ids = Analysis(i).ids
            TypedTerm[BoolTerm, Term](declarations.filter(d => ids(SimpleQId(d.i))), i)
          })
        case GetInterpolantResponsesError(e) => solverError(e)
      }
  }

  private def check(timeout: Option[Duration])(implicit solver: SMTSolver): Try[SatResponses] =
    solver.eval(CheckSatCmd(), timeout).flatMap(parseAsCheckSatResponse).flatMap {
      case CheckSatResponseSuccess(s) => Success(s)
      case CheckSatResponseError(e)   => solverError(e)
    }

  /** Sends the commands in turn while the solver answers success */
  private def succeed(cmds: List[Command])(implicit solver: SMTSolver): Try[SuccessResponse] =
    cmds.foldLeft(Try(SuccessResponse()))((done, cmd) => done.flatMap(_ => solver.eval(cmd)).flatMap(parseAsSuccess))

  private def solverError(e: ErrorResponse) = Failure(new Exception(show(e)))
}
