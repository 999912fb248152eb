package org.bitbucket.selsalia.scalasmt.configurations

import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2PrettyPrinter
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._

/**
 * The logics a solver can be started with.
 */
object SMTLogics extends Enumeration {
  val QF_LIA, QF_UF, QF_NRA, AUFNIRA = Value
}

/**
 * The options a solver can be started with.
 */
object SMTOptions extends Enumeration {
  val MODELS, INTERPOLANTS = Value
}

/**
 * What a solver session sends when it starts, after turning print-success on: the options, then
 * the logic, if any (some solvers refuse options once the logic is set).
 */
class SMTInit(val logic: Option[SMTLogics.Value], val options: List[SMTOptions.Value]) {

  def this() = this(None, Nil)
  def this(logic: SMTLogics.Value) = this(Some(logic), Nil)
  def this(logic: SMTLogics.Value, options: List[SMTOptions.Value]) = this(Some(logic), options)
  def this(options: List[SMTOptions.Value]) = this(None, options)

  /** The commands to send */
  def commands: List[Command] =
    options.map {
      case SMTOptions.MODELS       => SetOption(ProduceModels(true))
      case SMTOptions.INTERPOLANTS => SetOption(ProduceInterpolants(true))
    } ++ logic.map(l => SetLogic(SSymbol(l.toString)))

  /** The commands as SMT-LIB 2 text */
  def show(): String = commands.map(SMTLIB2PrettyPrinter.show(_)).mkString(" ")
}

object SMTInit {
  def apply(): SMTInit = new SMTInit()
  def apply(logic: SMTLogics.Value): SMTInit = new SMTInit(logic)
  def apply(logic: SMTLogics.Value, options: List[SMTOptions.Value]): SMTInit = new SMTInit(logic, options)
  def apply(options: List[SMTOptions.Value]): SMTInit = new SMTInit(options)
}
