package org.bitbucket.selsalia

import com.typesafe.scalalogging.Logger
import org.slf4j.LoggerFactory

import scala.util.Try

import scalasmt.interpreters.SMTSolver
import scalasmt.parser.SMTLIB2Syntax.Command

package object scalasmt {

  /**
   * Sends the commands to the solver in turn, stopping at the first that fails, and gives the
   * answer to the last one.
   */
  def eval(cmds: Seq[Command])(implicit solver: SMTSolver): Try[String] =
    cmds.foldLeft(Try("")) { (answer, cmd) => answer.flatMap(_ => solver.eval(cmd)) }

  def getLogger(cls: Class[_]): Logger = Logger(LoggerFactory.getLogger(cls))
}
