/*
 * Parses SMT-LIB 2 text into the syntax tree with Kiama's parser combinators. SMTLIB2Grammar holds
 * the rules, from the lexical pieces (whitespace, symbols, numerals, literals) up to sorts, terms
 * and the solver answer forms. A term finds its operands through a table keyed by operator name.
 * SMTLIB2Parser picks a grammar rule by result type, through implicit Rule values, and runs it
 * over a whole Source. It turns Kiama's outcome into a Try whose failure is a ParseErrorException.
 * Implicits lets callers pass a String where a Source is expected.
 */
package org.bitbucket.selsalia.scalasmt.parser

import org.bitbucket.inkytonik.kiama.parsing.{ ListParsers, NoSuccess, Success => Parsed }
import org.bitbucket.inkytonik.kiama.util.{ Positions, Source }

import scala.util.{ Failure, Success, Try }

import SMTLIB2Syntax._

/**
 * The SMT-LIB 2 grammar: terms, sorts, identifiers, constants and attributes, and the solver
 * answers that the sessions read back. Parsing what the pretty printer shows gives back the same
 * tree.
 */
object SMTLIB2Grammar extends ListParsers(new Positions) {

  /** Spaces and comments, which run from a ';' to the end of the line */
  override val whitespace: Parser[String] = """(\s|;.*)*""".r

  /**
   * The characters allowed after the first one in a simple symbol. kw also uses this class as a
   * negative lookahead, so a keyword cannot be the start of a longer symbol.
   */
  private val symbolChar = """[a-zA-Z0-9~!@$%^&*_+=<>.?/\-]"""

  /** A reserved word or a fixed symbol: it must not run on into a longer symbol */
  def kw(s: String): Parser[String] = regex((java.util.regex.Pattern.quote(s) + s"(?!$symbolChar)").r)

  /** A parenthesised form */
  def app[T](p: => Parser[T]): Parser[T] = "(" ~> p <~ ")"

  /** An indexed form, (_ name indices) */
  private def indexed[T](p: => Parser[T]): Parser[T] = app(kw("_") ~> p)

  /**
   * Leading zeros are not allowed. On "05" this matches only "0", so the 5 is left for the next
   * rule.
   */
  lazy val numeral: Parser[String] = """0|[1-9][0-9]*""".r

  /**
   * The first character cannot be a digit, so "3x" is never a symbol. $$ is a literal $ inside the
   * interpolated string. No kw guard is used here, so words such as let can still be read as
   * symbols.
   */
  lazy val simpleSymbol: Parser[String] = regex(s"""[a-zA-Z~!@$$%^&*_+=<>.?/\\-]$symbolChar*""".r)

  /** The name@index form of an indexed symbol */
  private val IndexedName = """(.+)@([0-9]{1,9})""".r

  /**
   * Quoted symbols drop their bars and cannot contain '|' or '\'. Because '@' is a symbol
   * character, "x@3" is read as one simple symbol.
   */
  lazy val symbol: Parser[SMTLIB2Symbol] =
    """\|[^|\\]*\|""".r ^^ (s => DelimitedSeq(s.substring(1, s.length - 1))) |
      simpleSymbol ^^ {
        // "x@3" becomes ISymbol("x", 3). The greedy (.+) stops at the last '@', so "a@b@12"
        // becomes ISymbol("a@b", 12). With at most nine digits, toInt cannot overflow, and
        // "x@1234567890" stays an SSymbol.
        case IndexedName(s, d) => ISymbol(s, d.toInt)
        case s                 => SSymbol(s)
      }

  /**
   * The leading colon is dropped: ":named" becomes Keyword("named").
   */
  lazy val keyword: Parser[Keyword] = regex(s":$symbolChar+".r) ^^ (k => Keyword(k.tail))

  /**
   * A doubled quote is the escape inside a string. Only the outer quotes are removed, so "s""t"
   * becomes StringLiteral with the text s""t.
   */
  lazy val stringLiteral: Parser[StringLiteral] = """"([^"]|"")*"""".r ^^ (s => StringLiteral(s.substring(1, s.length - 1)))

  /**
   * Decimals are tried before numerals, so "1.5" becomes DecLit("1.5") and is not split into 1 and
   * .5. Hex and binary constants drop their prefix: #x0A becomes HexaLit("0A"). (_ bv3 8) becomes
   * DecBVLit(BVvalue("3"), "8").
   */
  lazy val specConstant: Parser[SpecConstant] =
    """(0|[1-9][0-9]*)\.[0-9]+""".r ^^ DecLit |
      numeral ^^ NumLit |
      """#x[0-9a-fA-F]+""".r ^^ (h => HexaLit(h.drop(2))) |
      """#b[01]+""".r ^^ (b => BinLit(b.drop(2))) |
      stringLiteral ^^ StringLit |
      indexed("""bv([0-9]+)""".r ~ numeral) ^^ { case b ~ n => DecBVLit(BVvalue(b.drop(2)), n) } |
      indexed(kw("+oo") ~> numeral ~ numeral) ^^ FPPlusInfinity |
      indexed(kw("-oo") ~> numeral ~ numeral) ^^ FPMinusInfinity |
      indexed(kw("+zero") ~> numeral ~ numeral) ^^ FPBVPlusZero |
      indexed(kw("-zero") ~> numeral ~ numeral) ^^ FPBVMinusZero |
      indexed(kw("NaN") ~> numeral ~ numeral) ^^ FPBVNaN |
      app(kw("fp") ~> specConstant ~ specConstant ~ specConstant) ^^ FPBVvalue

  lazy val index: Parser[Idx] = numeral ^^ NumeralIdx | symbol ^^ SymbolIdx

  /**
   * "(_ f 1 2 a)" becomes IndexedId(f, [NumeralIdx 1, NumeralIdx 2, SymbolIdx a]). rep1 requires
   * at least one index.
   */
  lazy val identifier: Parser[Identifier] =
    symbol ^^ SymbolId | indexed(symbol ~ rep1(index)) ^^ IndexedId

  /**
   * Order matters: the named sorts and (_ BitVec n) are tried before identifier. (Array Int s)
   * gives Array1Sort, and any other index sort falls through to Array1BV. An application such as
   * (List Int) ends as SortIdList.
   */
  lazy val sort: Parser[Sort] =
    // Because of kw, "Int" does not match the start of a sort called Integer, which falls through
    // to identifier as SortId.
    kw("Int") ^^^ IntSort() | kw("Bool") ^^^ BoolSort() | kw("Real") ^^^ RealSort() |
      kw("Float16") ^^^ FPFloat16() | kw("Float32") ^^^ FPFloat32() |
      kw("Float64") ^^^ FPFloat64() | kw("Float128") ^^^ FPFloat128() |
      indexed(kw("BitVec") ~> numeral) ^^ BitVectorSort |
      indexed(kw("FloatingPoint") ~> numeral ~ numeral) ^^ FPBitVectorSort |
      app(kw("Array") ~> kw("Int") ~> sort) ^^ Array1Sort |
      app(kw("Array") ~> sort ~ sort) ^^ Array1BV |
      identifier ^^ SortId |
      app(sort ~ rep1(sort)) ^^ SortIdList

  lazy val qualifiedId: Parser[QualifiedId] = identifier ^^ SimpleQId | sortedQId

  /**
   * "(as x (List Int))" becomes SortedQId(x, SortIdList(List, [Int])).
   */
  lazy val sortedQId: Parser[SortedQId] = app(kw("as") ~> identifier ~ sort) ^^ SortedQId

  lazy val sexpr: Parser[SExpr] =
    specConstant ^^ SSpecConstant | symbol ^^ GeneralSymbol | keyword ^^ SKeyword | app(rep(sexpr)) ^^ ListSExpr

  lazy val attributeValue: Parser[AttributeValue] =
    specConstant ^^ AttValueSpecConstant | symbol ^^ AttValueSymbol | app(rep(sexpr)) ^^ AttrValueSExpr

  /**
   * The keyword-and-value form is tried first. A bare keyword is followed by another keyword or
   * ')', has no value to read, and so falls back to AttributeKeyword.
   */
  lazy val attribute: Parser[Attribute] =
    keyword ~ attributeValue ^^ AttributeKeywordAndValue | keyword ^^ AttributeKeyword

  lazy val roundingMode: Parser[RoundingMode] =
    kw("RNE") ^^^ RNE() | kw("RNA") ^^^ RNA() | kw("RTP") ^^^ RTP() | kw("RTN") ^^^ RTN() | kw("RTZ") ^^^ RTZ()

  /**
   * A packrat parser memoizes each input position, so alternatives that reread the same operands
   * do not redo the work. A known operator name reads its operands through the operators table.
   * When that fails, the term becomes a general application. For example, "(= x y z)" fails the
   * binary '=' at the third operand and becomes QIdAndTermsTerm(=, [x, y, z]).
   */
  lazy val term: PackratParser[Term] =
    specConstant ^^ ConstantTerm |
      qualifiedId ^^ QIdTerm |
      app(simpleSymbol into (op => operators.getOrElse(op, failure(s"$op is not an operator")))) |
      app(indexedOperation) |
      app(qualifiedId ~ rep1(term)) ^^ QIdAndTermsTerm

  /**
   * nary takes one or more operands, and binary and ternary take exactly two and three. Any other
   * count fails inside app and falls back to the general application. For '-', one operand gives
   * NegTerm, so "(- 5)" is NegTerm(5); more operands give SubTerm.
   */
  private def nary(f: (Term, List[Term]) => Term): Parser[Term] = term ~ rep(term) ^^ { case a ~ l => f(a, l) }
  private def binary(f: (Term, Term) => Term): Parser[Term] = term ~ term ^^ { case a ~ b => f(a, b) }
  private def ternary(f: (Term, Term, Term) => Term): Parser[Term] = term ~ term ~ term ^^ { case a ~ b ~ c => f(a, b, c) }
  private def unary(f: Term => Term): Parser[Term] = term ^^ f
  private def rounded(f: (RoundingMode, Term) => Term): Parser[Term] = roundingMode ~ term ^^ { case r ~ a => f(r, a) }
  private def rounded2(f: (RoundingMode, Term, Term) => Term): Parser[Term] =
    roundingMode ~ term ~ term ^^ { case r ~ a ~ b => f(r, a, b) }

  /** The operands of each operator, after its name */
  private lazy val operators: Map[String, Parser[Term]] = Map(
    "+" -> nary(PlusTerm), "*" -> nary(MultTerm), "div" -> nary(IntDivTerm), "/" -> nary(RealDivTerm),
    "-" -> (term ~ rep(term) ^^ { case a ~ Nil => NegTerm(a) case a ~ l => SubTerm(a, l) }),
    "mod" -> binary(IntModTerm), "rem" -> binary(IntRemTerm), "abs" -> unary(AbsTerm),
    "<=" -> binary(LessThanEqualTerm), "<" -> binary(LessThanTerm),
    ">=" -> binary(GreaterThanEqualTerm), ">" -> binary(GreaterThanTerm),
    "=" -> binary(EqualTerm), "distinct" -> binary(DistinctTerm),
    "and" -> nary(AndTerm), "or" -> nary(OrTerm), "xor" -> binary(XorTerm), "=>" -> nary(ImplyTerm),
    "not" -> unary(NotTerm), "ite" -> ternary(IfThenElseTerm),
    "select" -> binary(SelectTerm), "store" -> ternary(StoreTerm),
    "let" -> (app(rep1(app(symbol ~ term) ^^ VarBinding)) ~ term ^^ LetTerm),
    "forall" -> (app(rep1(sortedVar)) ~ term ^^ ForAllTerm),
    "exists" -> (app(rep1(sortedVar)) ~ term ^^ ExistsTerm),
    "!" -> (term ~ rep1(attribute) ^^ {
      // Only a single :named attribute with a symbol value gives NamedTerm, so "(! t :named p)"
      // becomes NamedTerm(t, p).
      case t ~ List(AttributeKeywordAndValue(Keyword("named"), AttValueSymbol(s))) => NamedTerm(t, s)
      // Any other attribute list becomes AttributedTerm, including :named together with other
      // attributes.
      case t ~ as => AttributedTerm(TermPlusAttributes(t, as))
    }),
    "bvule" -> binary(BVULessThanEqualTerm), "bvult" -> binary(BVULessThanTerm),
    "bvuge" -> binary(BVUGreaterThanEqualTerm), "bvugt" -> binary(BVUGreaterThanTerm),
    "bvsle" -> binary(BVSLessThanEqualTerm), "bvslt" -> binary(BVSLessThanTerm),
    "bvsge" -> binary(BVSGreaterThanEqualTerm), "bvsgt" -> binary(BVSGreaterThanTerm),
    "bvadd" -> binary(BVAddTerm), "bvsub" -> binary(BVSubTerm), "bvneg" -> unary(BVNegTerm),
    "bvnot" -> unary(BVNotTerm), "bvmul" -> binary(BVMultTerm), "bvudiv" -> binary(BVuDivTerm),
    "bvurem" -> binary(BVuRemTerm), "bvsdiv" -> binary(BVsDivTerm), "bvsrem" -> binary(BVsRemTerm),
    "bvor" -> binary(BVOrTerm), "bvxor" -> binary(BVXorTerm), "bvand" -> binary(BVAndTerm),
    "bvshl" -> binary(BVShiftLeftTerm), "bvlshr" -> binary(BVSLogicalShiftRightTerm),
    "bvashr" -> binary(BVSArithmeticShiftRightTerm),
    "fp.abs" -> unary(FPBVAbsTerm), "fp.neg" -> unary(FPBVNegTerm),
    "fp.add" -> rounded2(FPBVAddTerm), "fp.sub" -> rounded2(FPBVSubTerm),
    "fp.mul" -> rounded2(FPBVMulTerm), "fp.div" -> rounded2(FPBVDivTerm),
    "fp.fma" -> (roundingMode ~ term ~ term ~ term ^^ { case r ~ a ~ b ~ c => FPBVFmaTerm(r, a, b, c) }),
    "fp.sqrt" -> rounded(FPBVSqrtTerm), "fp.rem" -> binary(FPBVRemTerm),
    "fp.roundToIntegral" -> rounded(FPBVRoundToITerm),
    "fp.min" -> binary(FPBVMinTerm), "fp.max" -> binary(FPBVMaxTerm),
    "fp.leq" -> binary(FPBVLeqTerm), "fp.lt" -> binary(FPBVLtTerm), "fp.geq" -> binary(FPBVGeqTerm),
    "fp.gt" -> binary(FPBVGtTerm), "fp.eq" -> binary(FPBVEqTerm),
    "fp.isNormal" -> unary(FPBVisNormal), "fp.isSubnormal" -> unary(FPBVisSubnormal),
    "fp.isZero" -> unary(FPBVisZero), "fp.isInfinite" -> unary(FPBVisInfinite),
    "fp.isNaN" -> unary(FPBVisNaN), "fp.isNegative" -> unary(FPBVisNegative),
    "fp.isPositive" -> unary(FPBVisPositive), "fp.to_real" -> unary(FPBVToReal)
  )

  private lazy val numeralIdx: Parser[NumeralIdx] = numeral ^^ NumeralIdx

  /** Applications of the indexed operators, ((_ name indices) operands) */
  private lazy val indexedOperation: Parser[Term] =
    // to_fp is tried with a rounding mode first. "((_ to_fp 8 24) RTZ 1.5)" becomes
    // FPBVFromFPBVRealSInt, and the form without a rounding mode gives FPBVFromBV.
    indexed(kw("sign_extend") ~> numeralIdx) ~ term ^^ BVSignExtendTerm |
      indexed(kw("zero_extend") ~> numeralIdx) ~ term ^^ BVZeroExtendTerm |
      indexed(kw("extract") ~> numeralIdx ~ numeralIdx) ~ term ^^ { case i ~ j ~ s => BVExtractTerm(i, j, s) } |
      indexed(kw("to_fp") ~> numeral ~ numeral) ~ roundingMode ~ term ^^ {
        case e ~ s ~ r ~ t => FPBVFromFPBVRealSInt(ToFPBV(e, s), r, t)
      } |
      indexed(kw("to_fp") ~> numeral ~ numeral) ~ term ^^ { case e ~ s ~ t => FPBVFromBV(ToFPBV(e, s), t) } |
      indexed(kw("to_fp_unsigned") ~> numeral ~ numeral) ~ roundingMode ~ term ^^ {
        case e ~ s ~ r ~ t => FPBVFromUInt(ToFPBVu(e, s), r, t)
      } |
      indexed(kw("fp.to_ubv") ~> numeral) ~ roundingMode ~ term ^^ FPBVToUBV |
      indexed(kw("fp.to_sbv") ~> numeral) ~ roundingMode ~ term ^^ FPBVToSBV

  lazy val sortedVar: Parser[SortedVar] = app(symbol ~ sort) ^^ SortedVar

  //  Solver answers

  lazy val errorResponse: Parser[ErrorResponse] = app(kw("error") ~> stringLiteral) ^^ ErrorResponse

  /**
   * Matches the bare word success, which init and record both look for.
   */
  lazy val success: Parser[SuccessResponse] = kw("success") ^^^ SuccessResponse()

  lazy val generalResponse: Parser[GeneralResponse] = success | kw("unsupported") ^^^ UnsupportedResponse() | errorResponse

  lazy val checkSatResponse: Parser[CheckSatResponses] =
    (kw("sat") ^^^ Sat() | kw("unsat") ^^^ UnSat() | kw("unknown") ^^^ UnKnown()) ^^ CheckSatResponseSuccess |
      errorResponse ^^ CheckSatResponseError

  /**
   * "()" is a success with no declarations, because rep accepts zero entries.
   */
  lazy val declCmdResponse: Parser[DeclCmdResponses] =
    errorResponse ^^ DeclCmdResponseError | app(rep(sortedQId)) ^^ DeclCmdResponseSuccess

  /** A model, with or without the keyword model before its definitions */
  lazy val getModelResponse: Parser[GetModelResponses] =
    // Reads both "(model (define-fun ...))" and "((define-fun ...))". Each define-fun becomes one
    // ModelResponse.
    errorResponse ^^ GetModelResponseError |
      app(opt(kw("model")) ~> rep(app(kw("define-fun") ~> funDef) ^^ ModelResponse)) ^^ GetModelResponseSuccess

  lazy val funDef: Parser[FunDef] = symbol ~ app(rep(sortedVar)) ~ sort ~ term ^^ FunDef

  lazy val getValueResponse: Parser[GetValueResponses] =
    // Each (term value) pair becomes a ValuationPair. Because of rep1, an empty "()" fails.
    errorResponse ^^ GetValueResponseError | app(rep1(app(term ~ term) ^^ ValuationPair)) ^^ GetValueResponseSuccess

  lazy val getInterpolantResponse: Parser[GetInterpolantResponses] =
    // The terms are kept in their order in a single InterpolantResponse.
    errorResponse ^^ GetInterpolantResponsesError |
      app(rep1(term)) ^^ (t => GetInterpolantResponsesSuccess(InterpolantResponse(t)))

  /**
   * Matches the text "Solver exit" that a session returns for ExitCmd itself.
   */
  lazy val exitCmdResponse: Parser[ExitCmdResponse] = kw("Solver") ~ kw("exit") ^^^ ExitCmdResponse()
}

/**
 * Parsers for the non-terminals of the grammar: SMTLIB2Parser[T] is a function from a Source to
 * the T that it holds, or to a Failure with a ParseErrorException.
 */
object SMTLIB2Parser {

  import SMTLIB2Grammar.Parser

  class ParseErrorException(message: String) extends Exception(message)

  /** The grammar rule that gives a T */
  case class Rule[T](parser: Parser[T])

  /**
   * These implicits live in Rule's companion, so SMTLIB2Parser[T] finds them without an import.
   */
  object Rule {
    implicit val termRule: Rule[TermTester] = Rule(SMTLIB2Grammar.term ^^ TermTester)
    implicit val idxRule: Rule[IdxTester] = Rule(SMTLIB2Grammar.index ^^ IdxTester)
    implicit val successRule: Rule[SuccessResponse] = Rule(SMTLIB2Grammar.success)
    implicit val generalResponseRule: Rule[GeneralResponse] = Rule(SMTLIB2Grammar.generalResponse)
    implicit val checkSatRule: Rule[CheckSatResponses] = Rule(SMTLIB2Grammar.checkSatResponse)
    implicit val declCmdRule: Rule[DeclCmdResponses] = Rule(SMTLIB2Grammar.declCmdResponse)
    implicit val getModelRule: Rule[GetModelResponses] = Rule(SMTLIB2Grammar.getModelResponse)
    implicit val getValueRule: Rule[GetValueResponses] = Rule(SMTLIB2Grammar.getValueResponse)
    implicit val interpolantRule: Rule[GetInterpolantResponses] = Rule(SMTLIB2Grammar.getInterpolantResponse)
    implicit val exitRule: Rule[ExitCmdResponse] = Rule(SMTLIB2Grammar.exitCmdResponse)
  }

  /**
   * parseAll requires the whole source to match. Calls lock the grammar object, so parses from
   * different threads run one at a time over the shared parsers.
   */
  def apply[T](implicit rule: Rule[T]): Source => Try[T] = source =>
    SMTLIB2Grammar.synchronized(SMTLIB2Grammar.parseAll(rule.parser, source)) match {
      case Parsed(t, _)  => Success(t)
      // The message includes the full input text, so a failed answer can be seen in the log.
      case f: NoSuccess => Failure(new ParseErrorException(s"${f.toMessage} in: ${source.content}"))
    }
}

/**
 * Conversions for calling the parsers on strings.
 */
object Implicits {
  implicit def stringToSource(s: String): Source = org.bitbucket.inkytonik.kiama.util.StringSource(s)
}
