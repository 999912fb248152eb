package org.bitbucket.selsalia.scalasmt.configurations

import java.util.Properties

/**
 * A solver: its name, whether the suites use it, the command that starts it with SMT-LIB 2 on its
 * standard input and output, and the logics and options it supports.
 */
case class SolverConfig(
  name: String,
  enabled: Boolean,
  command: List[String],
  supportedLogics: Set[SMTLogics.Value],
  supportedOptions: Set[SMTOptions.Value])

/**
 * The solvers of the configuration file solvers.properties, read from the class path.
 */
object AppConfig {

  /** All the configured solvers, in the order of the file's solvers entry */
  lazy val config: List[SolverConfig] = {
    val p = new Properties
    val in = getClass.getResourceAsStream("/solvers.properties")
    try p.load(in) finally in.close()

    def list(key: String) = p.getProperty(key, "").split("[,\\s]+").filter(_.nonEmpty).toList

    list("solvers").map { name =>
      SolverConfig(
        name,
        p.getProperty(s"$name.enabled", "false").trim.toBoolean,
        p.getProperty(s"$name.command").trim.split("\\s+").toList,
        list(s"$name.logics").map(SMTLogics.withName).toSet,
        list(s"$name.options").map(SMTOptions.withName).toSet)
    }
  }

  /** The names of the enabled solvers */
  def enabledSolvers: List[String] = config.filter(_.enabled).map(_.name)
}
