/*
 * Defines the SMT-LIB 2 abstract syntax as case classes grouped under traits, each trait naming
 * one grammar category and extending ASTNode. Because ASTNode extends Product and every node is a
 * case class, any node can be walked generically through productIterator, and two nodes are ==
 * exactly when their classes and fields are equal. Most leaves keep numerals, widths and names as
 * String, not as the NumType, DecType, HexType or WordType aliases, so numeric meaning is left to
 * whoever reads the tree. The traits are not sealed, so the compiler does not check that a match
 * over them is complete, and a new case class needs every such match extended by hand.
 */
package org.bitbucket.selsalia.scalasmt.parser

/**
 * The SMT-LIB 2 syntax tree. The aliases come first, so changing one changes every lexer value
 * typed with it.
 */
object SMTLIB2Syntax{

  /**
   * the type of numerals in the lexer
   */
  type NumType = BigInt

  /**
   * the type of decimal in the lexer
   */
  type DecType = (BigInt, BigInt)

  /**
   * the type of hexadecial symbols in the lexer
   */
  type HexType = List[Char]

  /**
   * a word is just a list of characters
   */
  type WordType = List[Char]

  /**
   * Every node of the syntax tree. The pretty printer matches on the case classes below.
   */
  trait ASTNode extends Product

  //  Symbols, keywords and literals: the lexemes are kept as the text that was read

  trait SMTLIB2Symbol extends ASTNode
  /**
   * Equality is by text alone: SSymbol("x") == SSymbol("x"), but SSymbol("x") != ISymbol("x", 0),
   * so a symbol and its indexed form act as different keys in any map or set.
   */
  case class SSymbol(s: String) extends SMTLIB2Symbol
  /** An indexed symbol, printed name@index, e.g. a variable in one step of an unrolling */
  case class ISymbol(s: String, d: Int) extends SMTLIB2Symbol
  /** A quoted symbol |...|, without its bars */
  case class DelimitedSeq(s: String) extends SMTLIB2Symbol

  /** A keyword, without its colon */
  case class Keyword(s: String) extends ASTNode
  /** A string literal, without its double quotes */
  case class StringLiteral(s: String) extends ASTNode

  /**
   * Numeric literals stay strings: NumLit("42") and DecLit("3.5") hold the characters, not BigInt
   * values, so NumLit("007") and NumLit("7") are unequal nodes.
   */
  trait SpecConstant extends ASTNode
  case class NumLit(n: String) extends SpecConstant
  case class DecLit(d: String) extends SpecConstant
  /** Hexadecimal digits, without #x */
  case class HexaLit(h: String) extends SpecConstant
  /** Binary digits, without #b */
  case class BinLit(b: String) extends SpecConstant
  /**
   * Wraps the same StringLiteral used by EchoCmd and the option and response classes, so one
   * literal value can serve in either place.
   */
  case class StringLit(s: StringLiteral) extends SpecConstant
  /** A bit-vector literal (_ bvN width) */
  case class DecBVLit(b: BVvalue, n: String) extends SpecConstant
  /**
   * Holds only the digits of the value, so the width in DecBVLit is needed to make it a complete
   * constant: (_ bv5 8) becomes DecBVLit(BVvalue("5"), "8").
   */
  case class BVvalue(n: String) extends ASTNode
  /**
   * The special floating-point values carry no bits, only two strings, so the same special value
   * at different sorts stays distinct: FPBVNaN("8", "24") != FPBVNaN("11", "53").
   */
  case class FPPlusInfinity(e: String, s: String) extends SpecConstant
  case class FPMinusInfinity(e: String, s: String) extends SpecConstant
  case class FPBVPlusZero(e: String, s: String) extends SpecConstant
  case class FPBVMinusZero(e: String, s: String) extends SpecConstant
  case class FPBVNaN(e: String, s: String) extends SpecConstant
  /** A floating-point literal (fp sign exponent significand) of bit-vector literals */
  case class FPBVvalue(b: SpecConstant, e: SpecConstant, s: SpecConstant) extends SpecConstant

  /**
   * Generic s-expressions used where the grammar allows arbitrary data, such as AttrValueSExpr and
   * the Other reason; ListSExpr nests to any depth and its list may be empty.
   */
  trait SExpr extends ASTNode
  case class SSpecConstant(c: SpecConstant) extends SExpr
  case class GeneralSymbol(c: SMTLIB2Symbol) extends SExpr
  case class SKeyword(k: Keyword) extends SExpr
  case class ListSExpr(e: List[SExpr]) extends SExpr

  //  Identifiers and sorts

  trait Idx extends ASTNode
  /**
   * The numeral stays a string; BVSignExtendTerm, BVZeroExtendTerm and BVExtractTerm take this
   * class rather than Idx, so a symbolic index cannot be placed there.
   */
  case class NumeralIdx(n: String) extends Idx
  case class SymbolIdx(s: SMTLIB2Symbol) extends Idx

  trait Identifier extends ASTNode
  case class SymbolId(s: SMTLIB2Symbol) extends Identifier
  /**
   * The SMT-LIB form (_ s idx ...); the standard needs at least one index, but the List type also
   * admits Nil, so code building these must supply the indices.
   */
  case class IndexedId(s: SMTLIB2Symbol, i: List[Idx]) extends Identifier

  /**
   * Built-in sorts have their own classes as well as the general SortId, so one sort can be
   * spelled two ways that are unequal: IntSort() != SortId(SymbolId(SSymbol("Int"))). Code
   * comparing sorts must settle on one form.
   */
  trait Sort extends ASTNode
  case class IntSort() extends Sort
  case class BoolSort() extends Sort
  case class RealSort() extends Sort
  case class SortId(i: Identifier) extends Sort
  /** (Array Int s) */
  case class Array1Sort(s: Sort) extends Sort
  case class Array2Sort(a: Sort) extends Sort
  /**
   * The width is kept as the numeral text, not converted to a number.
   */
  case class BitVectorSort(n: String) extends Sort
  case class FPBitVectorSort(e: String, s: String) extends Sort
  /**
   * The fixed-size sorts are distinct classes, so FPFloat32() is not == to FPBitVectorSort("8",
   * "24") though SMT-LIB defines Float32 as that sort.
   */
  case class FPFloat16() extends Sort
  case class FPFloat32() extends Sort
  case class FPFloat64() extends Sort
  case class FPFloat128() extends Sort
  /** (Array b1 b2) */
  case class Array1BV(b1: Sort, b2: Sort) extends Sort
  /** A sort applied to sorts, (s srt1 srt2 ...) */
  case class SortIdList(s: Sort, srts: List[Sort]) extends Sort

  /** The floating-point rounding modes */
  trait RoundingMode extends ASTNode
  /**
   * The five SMT-LIB rounding modes, each a no-field case class, so every RNE() equals every other
   * RNE() and matching on the class is enough.
   */
  case class RNE() extends RoundingMode
  case class RNA() extends RoundingMode
  case class RTP() extends RoundingMode
  case class RTN() extends RoundingMode
  case class RTZ() extends RoundingMode

  trait QualifiedId extends ASTNode
  case class SimpleQId(i: Identifier) extends QualifiedId
  /** (as i s) */
  case class SortedQId(i: Identifier, s: Sort) extends QualifiedId

  /**
   * Each let binding is one VarBinding; SortedVar serves both the quantifier lists and the
   * parameters of FunDef.
   */
  case class VarBinding(s: SMTLIB2Symbol, t: Term) extends ASTNode
  case class SortedVar(s: SMTLIB2Symbol, t: Sort) extends ASTNode

  //  Attributes

  trait AttributeValue extends ASTNode
  case class AttValueSpecConstant(sp: SpecConstant) extends AttributeValue
  case class AttValueSymbol(ss: SMTLIB2Symbol) extends AttributeValue
  /**
   * Holds the elements inside the parentheses of a compound attribute value, not one wrapping
   * ListSExpr.
   */
  case class AttrValueSExpr(se: List[SExpr]) extends AttributeValue

  trait Attribute extends ASTNode
  /**
   * An attribute is a keyword with a value or, in AttributeKeyword, a bare keyword.
   */
  case class AttributeKeywordAndValue(k: Keyword, av: AttributeValue) extends Attribute
  case class AttributeKeyword(k: Keyword) extends Attribute

  /**
   * A term with its attribute list; NamedTerm is a separate class, so a :named attribute written
   * through this path is a different value from the NamedTerm for it.
   */
  case class TermPlusAttributes(e: Term, a: List[Attribute]) extends ASTNode

  //  Terms: operators that take many operands keep the first one apart from the list of the others

  trait Term extends ASTNode
  case class ConstantTerm(t: SpecConstant) extends Term
  case class QIdTerm(i: QualifiedId) extends Term
  /** (! t :named s) */
  case class NamedTerm(t: Term, s: SMTLIB2Symbol) extends Term
  case class AttributedTerm(s: TermPlusAttributes) extends Term
  case class SortTerm(s: Sort) extends Term
  /**
   * The general application (f t1 ... tn) for operators with no class of their own; the operator
   * is a QualifiedId so it may carry an (as ...) sort.
   */
  case class QIdAndTermsTerm(s: QualifiedId, t: List[Term]) extends Term
  /**
   * Split as head and tail: (+ a b c) is PlusTerm(a, List(b, c)), so at least one operand always
   * exists even when the list is Nil.
   */
  case class PlusTerm(d: Term, n: List[Term]) extends Term
  case class SubTerm(d: Term, n: List[Term]) extends Term
  case class MultTerm(d: Term, n: List[Term]) extends Term
  case class IntDivTerm(d: Term, n: List[Term]) extends Term
  case class RealDivTerm(d: Term, n: List[Term]) extends Term
  /**
   * Modulus and remainder take exactly two operands, unlike the list forms above.
   */
  case class IntModTerm(d: Term, n: Term) extends Term
  case class IntRemTerm(d: Term, n: Term) extends Term
  case class NegTerm(n: Term) extends Term
  case class AbsTerm(t: Term) extends Term
  case class LessThanEqualTerm(d: Term, n: Term) extends Term
  case class LessThanTerm(d: Term, n: Term) extends Term
  case class GreaterThanEqualTerm(d: Term, n: Term) extends Term
  case class GreaterThanTerm(d: Term, n: Term) extends Term
  /**
   * Equality and distinct are binary here, unlike AndTerm and OrTerm, which take a head term and a
   * list.
   */
  case class EqualTerm(d: Term, n: Term) extends Term
  case class DistinctTerm(d: Term, n: Term) extends Term
  case class BVULessThanEqualTerm(s: Term, t: Term) extends Term
  case class BVULessThanTerm(s: Term, t: Term) extends Term
  case class BVUGreaterThanEqualTerm(s: Term, t: Term) extends Term
  case class BVUGreaterThanTerm(s: Term, t: Term) extends Term
  case class BVSLessThanEqualTerm(s: Term, t: Term) extends Term
  case class BVSLessThanTerm(s: Term, t: Term) extends Term
  case class BVSGreaterThanEqualTerm(s: Term, t: Term) extends Term
  case class BVSGreaterThanTerm(s: Term, t: Term) extends Term
  case class AndTerm(d: Term, n: List[Term]) extends Term
  case class OrTerm(d: Term, n: List[Term]) extends Term
  /**
   * XorTerm keeps two fields, while AndTerm, OrTerm and ImplyTerm use the head-and-list shape.
   */
  case class XorTerm(d: Term, n: Term) extends Term
  case class ImplyTerm(d: Term, n: List[Term]) extends Term
  case class IfThenElseTerm(c: Term, t: Term, e: Term) extends Term
  case class NotTerm(t: Term) extends Term
  case class SelectTerm(a: Term, i: Term) extends Term
  case class StoreTerm(a: Term, i: Term, e: Term) extends Term
  /**
   * The bindings are kept in the order given; any rule on whether one binding may see another
   * belongs to the code reading the tree.
   */
  case class LetTerm(v: List[VarBinding], t: Term) extends Term
  case class ForAllTerm(sv: List[SortedVar], t: Term) extends Term
  case class ExistsTerm(sv: List[SortedVar], t: Term) extends Term
  case class BVAddTerm(s: Term, t: Term) extends Term
  case class BVSubTerm(s: Term, t: Term) extends Term
  case class BVNegTerm(t: Term) extends Term
  case class BVNotTerm(t: Term) extends Term
  case class BVMultTerm(s: Term, t: Term) extends Term
  case class BVuDivTerm(s: Term, t: Term) extends Term
  case class BVuRemTerm(s: Term, t: Term) extends Term
  case class BVsDivTerm(s: Term, t: Term) extends Term
  case class BVsRemTerm(s: Term, t: Term) extends Term
  case class BVOrTerm(s: Term, t: Term) extends Term
  case class BVXorTerm(s: Term, t: Term) extends Term
  case class BVAndTerm(s: Term, t: Term) extends Term
  case class BVShiftLeftTerm(s: Term, t: Term) extends Term
  case class BVSLogicalShiftRightTerm(s: Term, t: Term) extends Term
  case class BVSArithmeticShiftRightTerm(s: Term, t: Term) extends Term
  /**
   * The extension amount is a NumeralIdx, so it is a string numeral, not an Int.
   */
  case class BVSignExtendTerm(n: NumeralIdx, s: Term) extends Term
  case class BVZeroExtendTerm(n: NumeralIdx, s: Term) extends Term
  case class BVExtractTerm(i: NumeralIdx, j: NumeralIdx, s: Term) extends Term
  /**
   * Extends ASTNode, not Term, so a BVarDef cannot appear anywhere a Term is expected.
   */
  case class BVarDef(v: SMTLIB2Symbol, t: Term) extends ASTNode
  case class FPBVAbsTerm(t: Term) extends Term
  case class FPBVNegTerm(t: Term) extends Term
  /**
   * Rounding mode comes first, as in SMT-LIB; FPBVRemTerm, FPBVMinTerm, FPBVMaxTerm and the
   * comparisons below take none.
   */
  case class FPBVAddTerm(r: RoundingMode, t1: Term, t2: Term) extends Term
  case class FPBVSubTerm(r: RoundingMode, t1: Term, t2: Term) extends Term
  case class FPBVMulTerm(r: RoundingMode, t1: Term, t2: Term) extends Term
  case class FPBVDivTerm(r: RoundingMode, t1: Term, t2: Term) extends Term
  case class FPBVFmaTerm(r: RoundingMode, t1: Term, t2: Term, t3: Term) extends Term
  case class FPBVSqrtTerm(r: RoundingMode, t: Term) extends Term
  case class FPBVRemTerm(t1: Term, t2: Term) extends Term
  case class FPBVRoundToITerm(r: RoundingMode, t: Term) extends Term
  case class FPBVMinTerm(t1: Term, t2: Term) extends Term
  case class FPBVMaxTerm(t1: Term, t2: Term) extends Term
  case class FPBVLeqTerm(t1: Term, t2: Term) extends Term
  case class FPBVLtTerm(t1: Term, t2: Term) extends Term
  case class FPBVGeqTerm(t1: Term, t2: Term) extends Term
  case class FPBVGtTerm(t1: Term, t2: Term) extends Term
  case class FPBVEqTerm(t1: Term, t2: Term) extends Term
  case class FPBVisNormal(t: Term) extends Term
  case class FPBVisSubnormal(t: Term) extends Term
  case class FPBVisZero(t: Term) extends Term
  case class FPBVisInfinite(t: Term) extends Term
  case class FPBVisNaN(t: Term) extends Term
  case class FPBVisNegative(t: Term) extends Term
  case class FPBVisPositive(t: Term) extends Term
  /** The indexed conversion operators (_ to_fp e s) and (_ to_fp_unsigned e s) */
  trait FPBVConversion extends ASTNode
  case class ToFPBV(e: String, s: String) extends FPBVConversion
  case class ToFPBVu(e: String, s: String) extends FPBVConversion
  /**
   * The same FPBVConversion appears in three shapes: from a bit-vector with no rounding mode, and
   * in FPBVFromFPBVRealSInt and FPBVFromUInt with one.
   */
  case class FPBVFromBV(c: FPBVConversion, t: Term) extends Term
  case class FPBVFromFPBVRealSInt(c: FPBVConversion, r: RoundingMode, t: Term) extends Term
  case class FPBVFromUInt(c: FPBVConversion, r: RoundingMode, t: Term) extends Term
  case class FPBVToReal(t: Term) extends Term
  /**
   * The first field is a string, kept as read like the other numerals of the tree.
   */
  case class FPBVToUBV(m: String, r: RoundingMode, t: Term) extends Term
  case class FPBVToSBV(m: String, r: RoundingMode, t: Term) extends Term

  //  Tester wrappers: each stands for a non-terminal that SMTLIB2Parser can be asked for

  case class TermTester(t: Term) extends ASTNode
  case class SpecConstantTester(t: SpecConstant) extends ASTNode
  case class IdTester(t: Identifier) extends ASTNode
  case class SortTester(t: Sort) extends ASTNode
  case class AttributeTester(t: Attribute) extends ASTNode
  case class IdxTester(t: Idx) extends ASTNode
  /**
   * Wraps a list of indices rather than one Idx, so it can hold several at once, or none.
   */
  case class IdxPlusTester(t: List[Idx]) extends ASTNode
  case class SMTLIB2SymbolTester(t: SMTLIB2Symbol) extends ASTNode
  case class ModelResponseTester(r: GetModelResponses) extends ASTNode
  case class GetValueResponseTester(r: GetValueResponses) extends ASTNode

  //  Options, info flags and commands

  trait SMTOption extends ASTNode
  /**
   * Boolean options hold a Scala Boolean; numeric ones such as RandomSeed and Verbosity hold the
   * numeral text as a String.
   */
  case class DiagnosticOutputChannel(s: StringLiteral) extends SMTOption
  case class GlobalDeclarations(b: Boolean) extends SMTOption
  case class InteractiveMode(b: Boolean) extends SMTOption
  case class PrintSuccess(b: Boolean) extends SMTOption
  case class ProduceAssertions(b: Boolean) extends SMTOption
  case class ProduceAssignments(b: Boolean) extends SMTOption
  case class ProduceInterpolants(b: Boolean) extends SMTOption
  case class ProduceModels(b: Boolean) extends SMTOption
  case class ProduceProofs(b: Boolean) extends SMTOption
  case class ProduceUnsatAssumptions(b: Boolean) extends SMTOption
  case class ProduceUnsatCores(b: Boolean) extends SMTOption
  case class RandomSeed(d: String) extends SMTOption
  case class RegularOutputChannel(s: StringLiteral) extends SMTOption
  case class ReproducibleResourceLimit(d: String) extends SMTOption
  case class Verbosity(d: String) extends SMTOption

  /**
   * Argument sorts in sd, then the result sort; an empty sd gives a function with no arguments.
   */
  case class FunDecl(s: SMTLIB2Symbol, sd: List[Sort], t: Sort) extends ASTNode

  trait InfoFlag extends ASTNode
  case class AllStatFlag() extends InfoFlag
  case class AssertionStackLevelFlag() extends InfoFlag
  case class AuthorsFlag() extends InfoFlag
  case class ErrorBehaviourFlag() extends InfoFlag
  case class NameFlag() extends InfoFlag
  case class ReasonUnknownFlag() extends InfoFlag
  case class VersionFlag() extends InfoFlag
  /**
   * Catches info flags without a class of their own by keeping the keyword.
   */
  case class KeywordFlag(k: Keyword) extends InfoFlag

  trait ErrorBehaviour extends ASTNode
  case class ImmediateExit() extends ErrorBehaviour
  case class ContinuedExecution() extends ErrorBehaviour

  trait ReasonUnknown extends ASTNode
  case class MemOut() extends ReasonUnknown
  case class Incomplete() extends ReasonUnknown
  /**
   * Any reason other than the two fixed ones is kept as a raw s-expression.
   */
  case class Other(v: SExpr) extends ReasonUnknown

  trait Command extends ASTNode
  case class AssertCmd(t: Term) extends Command
  case class CheckSatCmd() extends Command
  case class DeclareConstCmd(s: SMTLIB2Symbol, t: Sort) extends Command
  case class DeclareFunCmd(f: FunDecl) extends Command
  /**
   * The arity stays a string numeral.
   */
  case class DeclareSortCmd(s: SMTLIB2Symbol, n: String) extends Command
  case class EchoCmd(s: StringLiteral) extends Command
  case class ExitCmd() extends Command
  case class GetInfoCmd(i: InfoFlag) extends Command
  /** g is the name of the command, which differs between solvers */
  case class GetInterpolantCmd(g: String, t: List[Term]) extends Command
  case class GetModelCmd() extends Command
  case class GetUnsatCoreCmd() extends Command
  case class GetOptionCmd(k: Keyword) extends Command
  case class GetValueCmd(t: List[Term]) extends Command
  /**
   * Unlike the string numerals elsewhere, push and pop levels are Int.
   */
  case class PopCmd(n: Int) extends Command
  case class PushCmd(n: Int) extends Command
  case class ResetAssertionsCmd() extends Command
  case class SetOption(o: SMTOption) extends Command
  case class SetInfo(a: Attribute) extends Command
  case class SetLogic(s: SMTLIB2Symbol) extends Command
  /** Answered by the solver session itself with the declarations it has made */
  case class GetDeclCmd() extends Command
  /** Text sent to the solver as it stands */
  case class Raw(l: String) extends Command
  /**
   * Commands run in list order, so reordering the list changes what the script means.
   */
  case class Script(cmds: List[Command]) extends ASTNode

  //  Responses

  trait GeneralResponse extends ASTNode
  /**
   * Each response trait below pairs success cases with an error case wrapping ErrorResponse, so
   * matching a response must cover the error case too.
   */
  case class SuccessResponse() extends GeneralResponse
  case class ErrorResponse(s: StringLiteral) extends GeneralResponse
  case class UnsupportedResponse() extends GeneralResponse

  trait DeclCmdResponses extends ASTNode
  /**
   * The declarations are given as (as name sort) pairs, one SortedQId each.
   */
  case class DeclCmdResponseSuccess(o: List[SortedQId]) extends DeclCmdResponses
  case class DeclCmdResponseError(e: ErrorResponse) extends DeclCmdResponses

  /** The session's answer to (exit) once the solver process has ended */
  case class ExitCmdResponse() extends ASTNode

  trait SatResponses extends ASTNode
  case class Sat() extends SatResponses
  case class UnSat() extends SatResponses
  case class UnKnown() extends SatResponses

  trait CheckSatResponses extends ASTNode
  case class CheckSatResponseSuccess(s: SatResponses) extends CheckSatResponses
  case class CheckSatResponseError(e: ErrorResponse) extends CheckSatResponses

  trait AssertResponses extends ASTNode
  /**
   * Three shapes: a plain success, a sat status, or an error.
   */
  case class AssertResponseSuccess(s: SuccessResponse) extends AssertResponses
  case class AssertResponseStatus(s: SatResponses) extends AssertResponses
  case class AssertResponseError(e: ErrorResponse) extends AssertResponses

  trait InfoResponse extends ASTNode
  case class AssertionStackLevelResponse(l: String) extends InfoResponse
  case class AuthorsResponse(s: StringLiteral) extends InfoResponse
  case class ErrorBehaviourResponse(e: ErrorBehaviour) extends InfoResponse
  case class NameResponse(s: StringLiteral) extends InfoResponse
  case class ReasonUnknownResponse(u: ReasonUnknown) extends InfoResponse
  case class VersionResponse(s: StringLiteral) extends InfoResponse
  case class AttributeResponse(a: Attribute) extends InfoResponse

  trait GetInfoResponses extends ASTNode
  /**
   * One InfoResponse per item the solver returned, in the order received.
   */
  case class GetInfoResponseSuccess(i: List[InfoResponse]) extends GetInfoResponses
  case class GetInfoResponseError(e: ErrorResponse) extends GetInfoResponses

  case class SepSymbol(s: SMTLIB2Symbol) extends ASTNode
  trait GetUnSatCoreResponses extends ASTNode
  case class GetUnSatCoreResponseSuccess(s: List[SepSymbol]) extends GetUnSatCoreResponses
  case class GetUnSatCoreResponseError(e: ErrorResponse) extends GetUnSatCoreResponses

  /**
   * Name, parameters, result sort and body of one defined function.
   */
  case class FunDef(s: SMTLIB2Symbol, sv: List[SortedVar], so: Sort, t: Term) extends ASTNode
  /** One (define-fun ...) of a model */
  case class ModelResponse(d: FunDef) extends ASTNode
  trait GetModelResponses extends ASTNode
  case class GetModelResponseSuccess(r: List[ModelResponse]) extends GetModelResponses
  case class GetModelResponseError(e: ErrorResponse) extends GetModelResponses

  trait GetOptionResponses extends ASTNode
  case class GetOptionResponseSuccess(v: AttributeValue) extends GetOptionResponses
  case class GetOptionResponseError(e: ErrorResponse) extends GetOptionResponses

  /**
   * A term paired with the value term reported for it.
   */
  case class ValuationPair(t: Term, b: Term) extends ASTNode
  trait GetValueResponses extends ASTNode
  case class GetValueResponseSuccess(r: List[ValuationPair]) extends GetValueResponses
  case class GetValueResponseError(e: ErrorResponse) extends GetValueResponses

  case class InterpolantResponse(t: List[Term]) extends ASTNode
  trait GetInterpolantResponses extends ASTNode
  /**
   * The success case wraps an InterpolantResponse, which holds a list of terms.
   */
  case class GetInterpolantResponsesSuccess(i: InterpolantResponse) extends GetInterpolantResponses
  case class GetInterpolantResponsesError(e: ErrorResponse) extends GetInterpolantResponses

}
