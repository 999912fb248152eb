package org.bitbucket.selsalia.scalasmt.interpreters

import java.io.{ IOException, InputStreamReader, OutputStreamWriter, PrintWriter, Reader }
import java.nio.charset.StandardCharsets.UTF_8
import java.util.concurrent.{ LinkedBlockingQueue, TimeoutException }
import java.util.concurrent.TimeUnit.{ MILLISECONDS, SECONDS }

import scala.concurrent.duration.Duration
import scala.util.{ Failure, Success, Try }

import org.bitbucket.selsalia.scalasmt.getLogger
import org.bitbucket.selsalia.scalasmt.configurations.{ AppConfig, SMTInit, SolverConfig }
import org.bitbucket.selsalia.scalasmt.parser.PredefinedParsers
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2PrettyPrinter.show
import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._

/**
 * A session with a solver process, which reads SMT-LIB 2 commands on its standard input and
 * answers on its standard output.
 *
 * init() starts the process, turns print-success on, so that every command gets an answer, and
 * sends the commands of initSeq. eval sends one command and gives back the solver's whole answer;
 * once the solver has ended, it fails. The session keeps the declarations made at each push level, and answers GetDeclCmd() itself.
 * close() ends the process.
 */
class SMTSolver(val config: SolverConfig, val initSeq: SMTInit = SMTInit()) extends java.io.Closeable {

  /** The session with the configured solver of that name */
  def this(name: String, initSeq: SMTInit) =
    this(AppConfig.config.find(_.name == name).getOrElse(throw new NoSuchElementException(s"No solver named $name")), initSeq)

  private val logger = getLogger(getClass)

  private val parsers = new PredefinedParsers {}

  private var process: Option[Process] = None

  private var input: PrintWriter = _

  /** The whole answers, in the order the solver gives them, then EndOfOutput once its output ends */
  private val answers = new LinkedBlockingQueue[String]

  private val EndOfOutput = new String("end of output")

  /** The declarations made at each open level, the innermost level first */
  private var declarations: List[List[SortedQId]] = List(Nil)

  def init(): Try[Unit] =
    Try {
      val p = new ProcessBuilder(config.command: _*).redirectError(ProcessBuilder.Redirect.INHERIT).start()
      input = new PrintWriter(new OutputStreamWriter(p.getOutputStream, UTF_8))
      val reader = new Thread(() => readAnswers(new InputStreamReader(p.getInputStream, UTF_8)), s"${config.name} answers")
      reader.setDaemon(true)
      reader.start()
      process = Some(p)
    }.flatMap { _ =>
      (SetOption(PrintSuccess(true)) :: initSeq.commands).foldLeft(Try(())) {
        (done, cmd) => done.flatMap(_ => eval(cmd)).flatMap(parsers.parseAsSuccess).map(_ => ())
      }
    }

  /**
   * Sends cmd and gives the solver's answer, or a TimeoutException when none is whole after the
   * timeout. The answer to ExitCmd() is the text "Solver exit", once the process has ended.
   */
  def eval(cmd: Command, timeout: Option[Duration] = None): Try[String] = cmd match {
    case GetDeclCmd() =>
      Success(show(DeclCmdResponseSuccess(declarations.reverse.flatten)))
    case ExitCmd() =>
      send(cmd).flatMap { p =>
        if (timeout.fold { p.waitFor(); true }(d => p.waitFor(d.toMillis, MILLISECONDS))) {
          close()
          Success(show(ExitCmdResponse()))
        } else Failure(new TimeoutException(s"${config.name} has not ended after $timeout"))
      }
    case _ =>
      send(cmd).flatMap(_ => answer(timeout)).map { a => record(cmd, a); a }
  }

  def close(): Unit = process.foreach { p =>
    input.close()
    p.destroy()
    if (!p.waitFor(5, SECONDS)) p.destroyForcibly()
    process = None
  }

  private def send(cmd: Command): Try[Process] = Try {
    val p = process.getOrElse(throw new IllegalStateException(s"${config.name} is not running"))
    val text = show(cmd)
    logger.debug(s"[${config.name}] < $text")
    input.write(text + "\n")
    input.flush()
    p
  }

  private def answer(timeout: Option[Duration]): Try[String] =
    Option(timeout.fold(answers.take())(d => answers.poll(d.toMillis, MILLISECONDS))) match {
      case None => Failure(new TimeoutException(s"${config.name} gave no answer within ${timeout.get}"))
      case Some(a) if a eq EndOfOutput =>
        answers.put(EndOfOutput)
        Failure(new IOException(s"${config.name} has ended"))
      case Some(a) =>
        logger.debug(s"[${config.name}] > $a")
        Success(a)
    }

  /** Keeps the declarations and the levels that the solver accepted */
  private def record(cmd: Command, answer: String): Unit =
    if (parsers.parseAsSuccess(answer).isSuccess) cmd match {
      case DeclareFunCmd(FunDecl(s, Nil, sort)) => declare(SortedQId(SymbolId(s), sort))
      case DeclareConstCmd(s, sort)             => declare(SortedQId(SymbolId(s), sort))
      case PushCmd(n)                           => declarations = List.fill(n)(Nil) ++ declarations
      case PopCmd(n)                            => declarations = declarations.drop(n)
      case _                                    =>
    }

  private def declare(d: SortedQId): Unit = declarations = (d :: declarations.head) :: declarations.tail

  /**
   * Cuts the solver's output into whole answers: an answer that opens a parenthesis ends where it
   * closes, with parentheses in strings and quoted symbols left out of the count; any other ends
   * with its line.
   */
  private def readAnswers(out: Reader): Unit = {
    val answer = new StringBuilder
    var depth = 0
    var quote: Option[Char] = None
    try {
      var c = out.read()
      while (c != -1) {
        val ch = c.toChar
        if (answer.nonEmpty || !ch.isWhitespace) {
          answer += ch
          quote match {
            case Some(q) => if (ch == q) quote = None
            case None => ch match {
              case '"' | '|' => quote = Some(ch)
              case '('       => depth += 1
              case ')'       => depth -= 1
              case _         =>
            }
          }
          if (quote.isEmpty && depth == 0 && (ch == ')' || ch == '\n')) {
            answers.put(answer.toString.trim)
            answer.clear()
          }
        }
        c = out.read()
      }
    } catch {
      case e: IOException => logger.debug(s"[${config.name}] output closed: $e")
    } finally {
      if (answer.nonEmpty) answers.put(answer.toString.trim)
      answers.put(EndOfOutput)
    }
  }
}
