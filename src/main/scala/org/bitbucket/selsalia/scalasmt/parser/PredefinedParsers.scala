package org.bitbucket.selsalia.scalasmt.parser

import scala.util.Try

import SMTLIB2Syntax._

/**
 * Parsers for the solvers' answers. Each gives a Failure with a ParseErrorException when the
 * answer is not of its kind.
 */
trait PredefinedParsers {

  private def parse[T: SMTLIB2Parser.Rule](answer: String): Try[T] = SMTLIB2Parser[T].apply(Implicits.stringToSource(answer))

  /** success, unsupported or an error */
  def parseAsGeneralResponse(answer: String): Try[GeneralResponse] = parse[GeneralResponse](answer)

  /** success, and nothing else */
  def parseAsSuccess(answer: String): Try[SuccessResponse] = parse[SuccessResponse](answer)

  /** The session's answer to (exit) */
  def parseAsExitCmdResponse(answer: String): Try[ExitCmdResponse] = parse[ExitCmdResponse](answer)

  /** The session's answer to GetDeclCmd() */
  def parserDeclCmdResponse(answer: String): Try[DeclCmdResponses] = parse[DeclCmdResponses](answer)

  def parseAsCheckSatResponse(answer: String): Try[CheckSatResponses] = parse[CheckSatResponses](answer)

  /** A model, with or without the keyword model */
  def parseAsGetModelResponse(answer: String): Try[GetModelResponses] = parse[GetModelResponses](answer)

  def parseAsGetValueResponse(answer: String): Try[GetValueResponses] = parse[GetValueResponses](answer)

  def parseAsGetInterpolantResponse(answer: String): Try[GetInterpolantResponses] = parse[GetInterpolantResponses](answer)
}
