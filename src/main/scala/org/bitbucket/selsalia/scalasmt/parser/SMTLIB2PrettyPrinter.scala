package org.bitbucket.selsalia.scalasmt.parser

import org.bitbucket.inkytonik.kiama.output.PrettyPrinter
import org.bitbucket.inkytonik.kiama.output.ParenPrettyPrinter

/**
 * Pretty printer for SMT-LIB 2 ASTs.
 *
 * Provides pretty-print deconstruction patterns for the types in an AST.
 *
 * The pretty-printer should be able to reproduce reasonable output for any parsed
 * input, sometimes with slight loss of information (e.g. white space and comments,
 * layout of some constructs).
 */
trait SMTLIB2PrettyPrinter extends PrettyPrinter with ParenPrettyPrinter {

    import org.bitbucket.selsalia.scalasmt.parser.SMTLIB2Syntax._
    import org.bitbucket.inkytonik.kiama.output.PrettyPrinterTypes.{ Document, Width }

    /**
     * Format an AST node and return the result as a string.
     */
    def show(astNode: ASTNode, w: Width = defaultWidth): String =
        // layout turns the document from format into a string. The width w only changes the result
        // where the document has a line break point, and in this printer the only one is the line
        // at the start of a Script.
        format(astNode, w).layout

    /**
     * Format an AST node and return the result as a document.
     */
    def format(astNode: ASTNode, w: Width = defaultWidth): Document =
        // group lets the line inside a Script print as a single space when the whole document fits
        // in w characters. When it does not fit, that line becomes a newline with nested
        // indentation, and pretty produces the laid-out Document.
        pretty(group(toDoc(astNode)), w)

    /**
     * Convert an AST element to a pretty-printing document.
     */
    def toDoc(astNode: ASTNode): Doc =
        // Each case builds a Doc with <> (join with nothing between) and <+> (join with one
        // space). Plain strings become text through the library's implicit conversion, and
        // value(x) prints any Scala value with its toString. A node whose class has no case here
        // makes the match throw scala.MatchError, so each new node type needs a case.
        astNode match {
            // The exponent and significand widths e and s are raw values rather than nodes, so
            // they go through value. For e = 8 and s = 24 this prints (_ +oo 8 24).
            case FPPlusInfinity(e, s) =>
                (("(" <> "_") <+> ("+oo" <+> value(e) <+> value(s))) <> ")"

            case FPMinusInfinity(e, s) =>
                (("(" <> "_") <+> ("-oo" <+> value(e) <+> value(s))) <> ")"

            // Unlike the special values, the three fields here are nodes, separated explicitly
            // with <+>, giving (fp b e s) for child docs b, e and s.
            case FPBVvalue(b, e, s) =>
                (("(" <> "fp") <+> (toDoc(b) <+> (toDoc(e) <+> toDoc(s)))) <> ")"

            case FPBVPlusZero(e, s) =>
                (("(" <> "_") <+> ("+zero" <+> value(e) <+> value(s))) <> ")"

            case FPBVMinusZero(e, s) =>
                (("(" <> "_") <+> ("-zero" <+> value(e) <+> value(s))) <> ")"

            case FPBVNaN(e, s) =>
                (("(" <> "_") <+> ("NaN" <+> value(e) <+> value(s))) <> ")"

            case NumLit(n) =>
                value(n)

            case StringLit(s) =>
                toDoc(s)

            case DecLit(d) =>
                value(d)

            // Only the #x prefix is added and the digits are printed exactly as stored, so h = ff
            // gives #xff.
            case HexaLit(h) =>
                "#x" <> value(h)

            case BinLit(b) =>
                "#b" <> value(b)

            // Together with BVvalue below this gives the indexed form: DecBVLit(BVvalue(5), 8)
            // prints bv5, a space and 8, wrapped as (_ bv5 8).
            case DecBVLit(b, n) =>
                (("(" <> "_") <+> ((toDoc(b) <> space) <> value(n))) <> ")"

            case BVvalue(n) =>
                "bv" <> value(n)

            // This and the other Tester cases are pass-throughs: the output is exactly the child's.
            case SpecConstantTester(t) =>
                toDoc(t)

            case SSpecConstant(c) =>
                toDoc(c)

            case GeneralSymbol(c) =>
                toDoc(c)

            case SKeyword(k) =>
                toDoc(k)

            // <+> puts a space after the opening parenthesis, elements are space-separated, and a
            // space follows the closing parenthesis. Elements a and b therefore print as ( a b )
            // plus a trailing space.
            case ListSExpr(e) =>
                ("(" <+> ssep(e map toDoc, space)) <> ")" <> space

            case SymbolId(s) =>
                toDoc(s)

            // Indices are space-separated after the symbol, so symbol s with indices 1 and 2
            // prints (_ s 1 2).
            case IndexedId(s, i) =>
                (("(" <> "_") <+> ((toDoc(s) <> space) <> ssep(i map toDoc, space))) <> ")"

            case IdTester(t) =>
                toDoc(t)

            // Sort keywords carry a trailing space that separates them from a following sort or
            // closing parenthesis when a parent uses <>. For example, a DeclareConstCmd with an
            // IntSort prints (declare-const x Int ).
            case _: IntSort =>
                "Int" <> space

            case _: BoolSort =>
                "Bool" <> space

            case _: RealSort =>
                "Real" <> space

            case SortId(i) =>
                toDoc(i) <> space

            // The index sort is always the literal text Int, and only the element sort comes from
            // the node, so an IntSort child gives (Array Int Int ).
            case Array1Sort(s) =>
                ("(" <> "Array") <+> (("Int" <+> toDoc(s)) <> ")")

            case Array2Sort(a) =>
                ("(" <> "Array") <+> (("Int" <+> toDoc(a)) <> ")")

            // n is a raw value printed with toString, so n = 32 gives (_ BitVec 32).
            case BitVectorSort(n) =>
                (("(" <> "_") <+> ("BitVec" <+> value(n))) <> ")"

            case FPBitVectorSort(e, s) =>
                (("(" <> "_") <+> ("FloatingPoint" <+> (value(e) <> space) <> value(s))) <> ")"

            case _: FPFloat16 =>
                "Float16" <> space

            case _: FPFloat32 =>
                "Float32" <> space

            case _: FPFloat64 =>
                "Float64" <> space

            case _: FPFloat128 =>
                "Float128" <> space

            case _: RNE =>
                "RNE" <> space

            case _: RNA =>
                "RNA" <> space

            case _: RTP =>
                "RTP" <> space

            case _: RTN =>
                "RTN" <> space

            case _: RTZ =>
                "RTZ" <> space

            case Array1BV(b1, b2) =>
                ("(" <> "Array") <+> ((toDoc(b1) <> space) <> (toDoc(b2) <> ")"))

            // Argument sorts get no separator because each sort doc already ends with a space. s
            // applied to Int and Bool prints (s Int Bool ) plus a trailing space.
            case SortIdList(s, srts) =>
                ("(" <> (toDoc(s) <> space)) <> ssep(srts map toDoc, emptyDoc) <> ")" <> space

            case SortTester(t) =>
                toDoc(t)

            // This trailing space is what separates identifiers used as terms inside operator
            // applications, since those cases join operands with <> only.
            case QIdTerm(i) =>
                toDoc(i) <> space

            case SimpleQId(i) =>
                toDoc(i)

            // Prints (as i s); if s is a sort ending in a space, that space sits just before the
            // closing parenthesis.
            case SortedQId(i, s) =>
                (("(" <> "as") <+> ((toDoc(i) <> space) <> (toDoc(s) <> ")")))

            // The space after the closing parenthesis separates consecutive bindings when LetTerm
            // joins them with emptyDoc. Bindings x to 1 and y to 2 print (x 1 ) (y 2 ).
            case VarBinding(s, t) =>
                ("(" <> (toDoc(s) <> space)) <> (toDoc(t) <> ")") <> space

            // No trailing space is added here, so consecutive variables in a quantifier's list
            // print back to back, as in (x Int )(y Int ).
            case SortedVar(s, t) =>
                ("(" <> (toDoc(s) <> space)) <> (toDoc(t) <> ")")

            case AttValueSpecConstant(sp) =>
                toDoc(sp)

            case AttValueSymbol(ss) =>
                toDoc(ss)

            // Unlike ListSExpr, no space follows the opening parenthesis and none follows the
            // closing one.
            case AttrValueSExpr(se) =>
                ("(" <> ssep(se map toDoc, space)) <> ")"

            // Both keyword and value get a trailing space, which keeps attributes apart when
            // TermPlusAttributes joins them with emptyDoc.
            case AttributeKeywordAndValue(k, av) =>
                (toDoc(k) <> space) <> (toDoc(av) <> space)

            case AttributeKeyword(k) =>
                toDoc(k) <> space

            case AttributeTester(t) =>
                toDoc(t)

            case TermPlusAttributes(e, a) =>
                toDoc(e) <> ssep(a map toDoc, emptyDoc)

            case ConstantTerm(t) =>
                toDoc(t) <> space

            // :named is attached to the term doc with <>, so the gap before it comes from the
            // term's own trailing space. A term p with name n gives (! p :named n) plus a trailing
            // space.
            case NamedTerm(t, s) =>
                ("(" <> "!") <+> ((toDoc(t) <> ":named") <+> ((toDoc(s) <> ")") <> space))

            // s is printed as it is, so any attributes must already be part of its document.
            case AttributedTerm(s) =>
                ("(" <> "!") <+> ((toDoc(s) <> ")") <> space)

            case SortTerm(s) =>
                toDoc(s)

            // Arguments are joined with no separator and rely on each argument's trailing space. f
            // applied to a and b prints (f a b ) followed by a space.
            case QIdAndTermsTerm(s, t) =>
                (("(" <> toDoc(s)) <> space) <> ssep(t map toDoc, emptyDoc) <> ")" <> space

            // With d and n holding constant terms 1 and 2, each child prints with a trailing
            // space, so the result is (+ 1 2 ) plus one space. That final space separates this
            // term from its next sibling, and the other n-ary operators below follow the same
            // pattern.
            case PlusTerm(d, n) =>
                (("(" <> "+") <+> (toDoc(d) <> ssep(n map toDoc, emptyDoc))) <> ")" <> space

            case SubTerm(d, n) =>
                (("(" <> "-") <+> (toDoc(d) <> ssep(n map toDoc, emptyDoc))) <> ")" <> space

            case MultTerm(d, n) =>
                (("(" <> "*") <+> (toDoc(d) <> ssep(n map toDoc, emptyDoc))) <> ")" <> space

            case IntDivTerm(d, n) =>
                (("(" <> "div") <+> (toDoc(d) <> ssep(n map toDoc, emptyDoc))) <> ")" <> space

            case RealDivTerm(d, n) =>
                (("(" <> "/") <+> (toDoc(d) <> ssep(n map toDoc, emptyDoc))) <> ")" <> space

            // mod, rem, the comparisons and the binary bit-vector operators take exactly two
            // operand nodes, joined the same way as the n-ary cases.
            case IntModTerm(d, n) =>
                (("(" <> "mod") <+> (toDoc(d) <> toDoc(n))) <> ")" <> space

            case IntRemTerm(d, n) =>
                (("(" <> "rem") <+> (toDoc(d) <> toDoc(n))) <> ")" <> space

            case NegTerm(n) =>
                (("(" <> "-") <+> toDoc(n)) <> ")" <> space

            case AbsTerm(t) =>
                (("(" <> "abs") <+> toDoc(t)) <> ")" <> space

            case LessThanEqualTerm(d, n) =>
                (("(" <> "<=") <+> (toDoc(d) <> toDoc(n))) <> ")" <> space

            case LessThanTerm(d, n) =>
                (("(" <> "<") <+> (toDoc(d) <> toDoc(n))) <> ")" <> space

            case GreaterThanEqualTerm(d, n) =>
                (("(" <> ">=") <+> (toDoc(d) <> toDoc(n))) <> ")" <> space

            case GreaterThanTerm(d, n) =>
                (("(" <> ">") <+> (toDoc(d) <> toDoc(n))) <> ")" <> space

            case EqualTerm(d, n) =>
                (("(" <> "=") <+> (toDoc(d) <> toDoc(n))) <> ")" <> space

            case DistinctTerm(d, n) =>
                (("(" <> "distinct") <+> (toDoc(d) <> toDoc(n))) <> ")" <> space

            case BVULessThanEqualTerm(s, t) =>
                (("(" <> "bvule") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVULessThanTerm(s, t) =>
                (("(" <> "bvult") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVUGreaterThanEqualTerm(s, t) =>
                (("(" <> "bvuge") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVUGreaterThanTerm(s, t) =>
                (("(" <> "bvugt") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVSLessThanEqualTerm(s, t) =>
                (("(" <> "bvsle") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVSLessThanTerm(s, t) =>
                (("(" <> "bvslt") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVSGreaterThanEqualTerm(s, t) =>
                (("(" <> "bvsge") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVSGreaterThanTerm(s, t) =>
                (("(" <> "bvsgt") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case AndTerm(d, n) =>
                (("(" <> "and") <+> (toDoc(d) <> ssep(n map toDoc, emptyDoc))) <> ")" <> space

            case OrTerm(d, n) =>
                (("(" <> "or") <+> (toDoc(d) <> ssep(n map toDoc, emptyDoc))) <> ")" <> space

            case XorTerm(d, n) =>
                (("(" <> "xor") <+> (toDoc(d) <> toDoc(n))) <> ")" <> space

            case ImplyTerm(d, n) =>
                (("(" <> "=>") <+> (toDoc(d) <> ssep(n map toDoc, emptyDoc))) <> ")" <> space

            // Condition, then-branch and else-branch are joined in that order, each supplying its
            // own trailing space.
            case IfThenElseTerm(c, t, e) =>
                (("(" <> "ite") <+> (toDoc(c) <> toDoc(t) <> toDoc(e))) <> ")" <> space

            case NotTerm(t) =>
                (("(" <> "not") <+> toDoc(t)) <> ")" <> space

            case SelectTerm(a, i) =>
                (("(" <> "select") <+> (toDoc(a) <> toDoc(i))) <> ")" <> space

            case StoreTerm(a, i, e) =>
                (("(" <> "store") <+> (toDoc(a) <> toDoc(i) <> toDoc(e))) <> ")" <> space

            // <+> puts a space after the binding list's opening parenthesis. Binding x to 1 with
            // body p gives (let ( (x 1 ) ) p ) plus a trailing space.
            case LetTerm(v, t) =>
                (("(" <> "let") <+> ((("(" <+> ssep(v map toDoc, emptyDoc)) <> ")") <> space <> toDoc(t))) <> ")" <> space

            // The sorted variables are joined inside one pair of parentheses with no space after
            // the opening one, then the body follows after a space. With x of sort Int and body p
            // this gives (forall ((x Int )) p ) plus a trailing space.
            case ForAllTerm(sv, t) =>
                (("(" <> "forall") <+> (("(" <> ssep(sv map toDoc, emptyDoc)) <> ")" <> space <> toDoc(t))) <> ")" <> space

            case ExistsTerm(sv, t) =>
                (("(" <> "exists") <+> (("(" <> ssep(sv map toDoc, emptyDoc)) <> ")" <> space <> toDoc(t))) <> ")" <> space

            case BVAddTerm(s, t) =>
                (("(" <> "bvadd") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVSubTerm(s, t) =>
                (("(" <> "bvsub") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVNegTerm(t) =>
                (("(" <> "bvneg") <+> toDoc(t)) <> ")" <> space

            case BVNotTerm(t) =>
                (("(" <> "bvnot") <+> toDoc(t)) <> ")" <> space

            case BVMultTerm(s, t) =>
                (("(" <> "bvmul") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVuDivTerm(s, t) =>
                (("(" <> "bvudiv") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVuRemTerm(s, t) =>
                (("(" <> "bvurem") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVsDivTerm(s, t) =>
                (("(" <> "bvsdiv") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVsRemTerm(s, t) =>
                (("(" <> "bvsrem") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVOrTerm(s, t) =>
                (("(" <> "bvor") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVXorTerm(s, t) =>
                (("(" <> "bvxor") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVAndTerm(s, t) =>
                (("(" <> "bvand") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVShiftLeftTerm(s, t) =>
                (("(" <> "bvshl") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVSLogicalShiftRightTerm(s, t) =>
                (("(" <> "bvlshr") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            case BVSArithmeticShiftRightTerm(s, t) =>
                (("(" <> "bvashr") <+> (toDoc(s) <> toDoc(t))) <> ")" <> space

            // The index n sits inside its own (_ sign_extend n) operator, followed by a space and
            // the operand. With n printing as 4 and an operand printing as x plus its trailing
            // space, the result is ((_ sign_extend 4) x ) plus a space.
            case BVSignExtendTerm(n, s) =>
                (("(" <> ("(" <> "_") <+> ("sign_extend" <+> (toDoc(n) <> ")"))) <> space) <> (toDoc(s) <> ")" <> space)

            case BVZeroExtendTerm(n, s) =>
                (("(" <> ("(" <> "_") <+> ("zero_extend" <+> (toDoc(n) <> ")"))) <> space) <> (toDoc(s) <> ")" <> space)

            // Both indices go inside the indexed operator, i before j, separated by one space.
            case BVExtractTerm(i, j, s) =>
                (("(" <> ("(" <> "_") <+> ("extract" <+> ((toDoc(i) <> space) <> toDoc(j)))) <> ")" <> space) <> (toDoc(s) <> ")" <> space)

            // Name and body are separated by a single space with no parentheses, so the enclosing
            // node supplies them.
            case BVarDef(v, t) =>
                (toDoc(v) <> space) <> toDoc(t)

            case FPBVAbsTerm(t) =>
                (("(" <> "fp.abs") <+> toDoc(t)) <> ")" <> space

            case FPBVNegTerm(t) =>
                (("(" <> "fp.neg") <+> toDoc(t)) <> ")" <> space

            // The rounding mode r comes first. Mode docs such as RNE end with a space, so r and
            // the operands join without extra separators.
            case FPBVAddTerm(r, t1, t2) =>
                (("(" <> "fp.add") <+> (toDoc(r) <> toDoc(t1) <> toDoc(t2))) <> ")" <> space

            case FPBVSubTerm(r, t1, t2) =>
                (("(" <> "fp.sub") <+> (toDoc(r) <> toDoc(t1) <> toDoc(t2))) <> ")" <> space

            case FPBVMulTerm(r, t1, t2) =>
                (("(" <> "fp.mul") <+> (toDoc(r) <> toDoc(t1) <> toDoc(t2))) <> ")" <> space

            case FPBVDivTerm(r, t1, t2) =>
                (("(" <> "fp.div") <+> (toDoc(r) <> toDoc(t1) <> toDoc(t2))) <> ")" <> space

            case FPBVFmaTerm(r, t1, t2, t3) =>
                (("(" <> "fp.fma") <+> (toDoc(r) <> toDoc(t1) <> toDoc(t2) <> toDoc(t3))) <> ")" <> space

            case FPBVSqrtTerm(r, t) =>
                (("(" <> "fp.sqrt") <+> (toDoc(r) <> toDoc(t))) <> ")" <> space

            case FPBVRemTerm(t1, t2) =>
                (("(" <> "fp.rem") <+> (toDoc(t1) <> toDoc(t2))) <> ")" <> space

            case FPBVRoundToITerm(r, t) =>
                (("(" <> "fp.roundToIntegral") <+> (toDoc(r) <> toDoc(t))) <> ")" <> space

            case FPBVMinTerm(t1, t2) =>
                (("(" <> "fp.min") <+> (toDoc(t1) <> toDoc(t2))) <> ")" <> space

            case FPBVMaxTerm(t1, t2) =>
                (("(" <> "fp.max") <+> (toDoc(t1) <> toDoc(t2))) <> ")" <> space

            case FPBVLeqTerm(t1, t2) =>
                (("(" <> "fp.leq") <+> (toDoc(t1) <> toDoc(t2))) <> ")" <> space

            case FPBVLtTerm(t1, t2) =>
                (("(" <> "fp.lt") <+> (toDoc(t1) <> toDoc(t2))) <> ")" <> space

            case FPBVGeqTerm(t1, t2) =>
                (("(" <> "fp.geq") <+> (toDoc(t1) <> toDoc(t2))) <> ")" <> space

            case FPBVGtTerm(t1, t2) =>
                (("(" <> "fp.gt") <+> (toDoc(t1) <> toDoc(t2))) <> ")" <> space

            case FPBVEqTerm(t1, t2) =>
                (("(" <> "fp.eq") <+> (toDoc(t1) <> toDoc(t2))) <> ")" <> space

            case FPBVisNormal(t) =>
                (("(" <> "fp.isNormal") <+> toDoc(t)) <> ")" <> space

            case FPBVisSubnormal(t) =>
                (("(" <> "fp.isSubnormal") <+> toDoc(t)) <> ")" <> space

            case FPBVisZero(t) =>
                (("(" <> "fp.isZero") <+> toDoc(t)) <> ")" <> space

            case FPBVisInfinite(t) =>
                (("(" <> "fp.isInfinite") <+> toDoc(t)) <> ")" <> space

            case FPBVisNaN(t) =>
                (("(" <> "fp.isNaN") <+> toDoc(t)) <> ")" <> space

            case FPBVisNegative(t) =>
                (("(" <> "fp.isNegative") <+> toDoc(t)) <> ")" <> space

            case FPBVisPositive(t) =>
                (("(" <> "fp.isPositive") <+> toDoc(t)) <> ")" <> space

            // These print only the indexed conversion operator, e.g. (_ to_fp 8 24) plus a space,
            // which the FPBVFrom cases below place before their operands.
            case ToFPBV(e, s) =>
                (("(" <> "_") <+> (("to_fp" <+> (value(e) <> space) <> value(s)) <> ")")) <> space

            case ToFPBVu(e, s) =>
                (("(" <> "_") <+> (("to_fp_unsigned" <+> (value(e) <> space) <> value(s)) <> ")")) <> space

            // The converter c follows an opening parenthesis and a space, then the operand comes.
            // When c is a ToFPBV for 8 and 24 and the operand prints as b with its trailing space,
            // the result is ( (_ to_fp 8 24) b ) plus a space.
            case FPBVFromBV(c, t) =>
                (("(" <> space) <> toDoc(c)) <> toDoc(t) <> ")" <> space

            case FPBVFromFPBVRealSInt(c, r, t) =>
                (("(" <> space) <> toDoc(c)) <> (toDoc(r) <> toDoc(t) <> ")" <> space)

            case FPBVFromUInt(c, r, t) =>
                (("(" <> space) <> toDoc(c)) <> (toDoc(r) <> toDoc(t) <> ")" <> space)

            // No trailing space is added here, unlike most term cases.
            case FPBVToReal(t) =>
                ("(" <> "fp.to_real") <+> (toDoc(t) <> ")")

            // The bit width m is a raw value inside the indexed operator. For m = 32, mode RNE and
            // an operand x, this prints ((_ fp.to_ubv 32) RNE x ) with no trailing space.
            case FPBVToUBV(m, r, t) =>
                (("(" <> ("(" <> "_") <+> ("fp.to_ubv" <+> (value(m) <> ")"))) <> space) <> (toDoc(r) <> toDoc(t) <> ")")

            case FPBVToSBV(m, r, t) =>
                (("(" <> ("(" <> "_") <+> ("fp.to_sbv" <+> (value(m) <> ")"))) <> space) <> (toDoc(r) <> toDoc(t) <> ")")

            case TermTester(t) =>
                toDoc(t)

            case NumeralIdx(n) =>
                value(n)

            case SymbolIdx(s) =>
                toDoc(s)

            case IdxTester(t) =>
                toDoc(t)

            // Index docs are joined with emptyDoc, so any separation comes from the individual
            // index docs.
            case IdxPlusTester(t) =>
                ssep(t map toDoc, emptyDoc)

            // Option cases print the keyword and its value separated by one space, with no
            // parentheses; SetOption adds the (set-option ...) wrapper. value prints b through its
            // toString.
            case DiagnosticOutputChannel(s) =>
                ":diagnostic-output-channel" <+> toDoc(s)

            case GlobalDeclarations(b) =>
                ":global-declarations" <+> value(b)

            case InteractiveMode(b) =>
                ":interactive-mode" <+> value(b)

            case PrintSuccess(b) =>
                ":print-success" <+> value(b)

            case ProduceAssertions(b) =>
                ":produce-assertions" <+> value(b)

            case ProduceAssignments(b) =>
                ":produce-assignments" <+> value(b)

            case ProduceInterpolants(b) =>
                ":produce-interpolants" <+> value(b)

            case ProduceModels(b) =>
                ":produce-models" <+> value(b)

            case ProduceProofs(b) =>
                ":produce-proofs" <+> value(b)

            case ProduceUnsatAssumptions(b) =>
                ":produce-unsat-assumptions" <+> value(b)

            case ProduceUnsatCores(b) =>
                ":produce-unsat-cores" <+> value(b)

            case RandomSeed(d) =>
                ":random-seed" <+> value(d)

            case RegularOutputChannel(s) =>
                ":regular-output-channel" <+> toDoc(s)

            case ReproducibleResourceLimit(d) =>
                ":reproducible-resource-limit" <+> value(d)

            case Verbosity(d) =>
                ":verbosity" <+> value(d)

            // Prints the name, the argument sorts joined with no separator inside parentheses,
            // then the result sort. With DeclareFunCmd around it, f from Int to Bool becomes
            // (declare-fun f (Int ) Bool ).
            case FunDecl(s, sd, t) =>
                (toDoc(s) <> space) <> (("(" <> ssep(sd map toDoc, emptyDoc)) <> ")" <> space) <> toDoc(t)

            // Info flags are bare keywords with no trailing space; GetInfoCmd wraps one as
            // (get-info :name).
            case _: AllStatFlag =>
                ":all-statistics"

            case _: AssertionStackLevelFlag =>
                ":assertions-stack-levels"

            case _: AuthorsFlag =>
                ":authors"

            case _: ErrorBehaviourFlag =>
                ":error-behaviour"

            case _: NameFlag =>
                ":name"

            case _: ReasonUnknownFlag =>
                ":reason-unknown"

            case _: VersionFlag =>
                ":version"

            case KeywordFlag(k) =>
                toDoc(k)

            // Error-behaviour values end with a space, like the sort and term keyword cases.
            case _: ImmediateExit =>
                "immediate-exit" <> space

            case _: ContinuedExecution =>
                "continued-execution" <> space

            case _: MemOut =>
                "memout" <> space

            case _: Incomplete =>
                "incomplete" <> space

            case Other(v) =>
                toDoc(v)

            // <> and <+> associate to the left here, giving (assert, a space, then the term. A
            // term that prints as p with its trailing space gives (assert p ).
            case AssertCmd(t) =>
                "(" <> "assert" <+> (toDoc(t) <> ")")

            case CheckSatCmd() =>
                "(" <> "check-sat" <> ")"

            case DeclareConstCmd(s, t) =>
                "(" <> ("declare-const" <+> ((toDoc(s) <> space) <> (toDoc(t) <> ")")))

            case DeclareFunCmd(f) =>
                "(" <> "declare-fun" <+> (toDoc(f) <> ")")

            // n is a raw value, so declaring sort S with 0 prints (declare-sort S 0).
            case DeclareSortCmd(s, n) =>
                "(" <> ("declare-sort" <+> ((toDoc(s) <> space) <> (value(n) <> ")")))

            case EchoCmd(s) =>
                "(" <> "echo" <+> (toDoc(s) <> ")")

            case ExitCmd() =>
                "(" <> "exit" <> ")"

            case GetInfoCmd(i) =>
                "(" <> "get-info" <+> (toDoc(i) <> ")")

            // The command name comes from the raw value g rather than a fixed keyword, followed by
            // a space and the joined terms.
            case GetInterpolantCmd(g, t) =>
                "(" <> (value(g) <+> (ssep(t map toDoc, emptyDoc) <> ")"))

            case GetModelCmd() =>
                "(" <> "get-model" <> ")"

            case GetUnsatCoreCmd() =>
                "(" <> "get-unsat-core" <> ")"

            case GetOptionCmd(k) =>
                "(" <> "get-option" <+> (toDoc(k) <> ")")

            // The terms sit in an inner parenthesized list, so terms printing as x and y with
            // trailing spaces give (get-value (x y )).
            case GetValueCmd(t) =>
                "(" <> ("get-value" <+> ("(" <> (ssep(t map toDoc, emptyDoc) <> ")"))) <> ")"

            case PopCmd(n) =>
                "(" <> "pop" <+> (value(n) <> ")")

            case PushCmd(n) =>
                "(" <> "push" <+> (value(n) <> ")")

            case ResetAssertionsCmd() =>
                "(" <> "reset-assertions" <> ")"

            case SetOption(o) =>
                "(" <> "set-option" <+> (toDoc(o) <> ")")

            case SetInfo(a) =>
                "(" <> "set-info" <+> (toDoc(a) <> ")")

            case SetLogic(s) =>
                "(" <> "set-logic" <+> (toDoc(s) <> ")")

            case GetDeclCmd() =>
                "(" <> "get-declarations" <> ")"

            // Commands are joined with emptyDoc, so (assert p ) then (check-sat) print as (assert
            // p )(check-sat). The leading line becomes a space when the grouped script fits the
            // width passed to format, and otherwise a newline indented by nest's default
            // indentation.
            case Script(cmds) =>
                nest(line <> ssep(cmds map toDoc, emptyDoc))

            // The stored value is printed exactly as its toString gives it, with no quoting or
            // parentheses added.
            case Raw(l) =>
                value(l)

            case _: SuccessResponse =>
                "success"

            case ErrorResponse(s) =>
                "(" <> "error" <+> (toDoc(s) <> ")")

            case _: UnsupportedResponse =>
                "unsupported"

            case DeclCmdResponseSuccess(o) =>
                "(" <> (ssep(o map toDoc, emptyDoc) <> ")")

            case DeclCmdResponseError(e) =>
                toDoc(e)

            case _: ExitCmdResponse =>
                "Solver" <+> ("exit" <> space)

            case CheckSatResponseSuccess(s) =>
                toDoc(s)

            case CheckSatResponseError(e) =>
                toDoc(e)

            case AssertResponseSuccess(s) =>
                toDoc(s)

            case AssertResponseStatus(s) =>
                toDoc(s)

            case AssertResponseError(e) =>
                toDoc(e)

            case _: Sat =>
                "sat"

            case _: UnSat =>
                "unsat"

            case _: UnKnown =>
                "unknown"

            case AssertionStackLevelResponse(l) =>
                (":assertions-stack-levels" <+> value(l))

            case AuthorsResponse(s) =>
                ":authors" <+> toDoc(s)

            case ErrorBehaviourResponse(e) =>
                ":error-behaviour" <+> toDoc(e)

            case NameResponse(s) =>
                ":name" <+> toDoc(s)

            case ReasonUnknownResponse(u) =>
                ":reason-unknown" <+> toDoc(u)

            case VersionResponse(s) =>
                ":version" <+> toDoc(s)

            case AttributeResponse(a) =>
                toDoc(a)

            // Entries are joined with emptyDoc inside one pair of parentheses, so separation
            // depends on each entry's own doc.
            case GetInfoResponseSuccess(i) =>
                "(" <> (ssep(i map toDoc, emptyDoc) <> ")")

            case GetInfoResponseError(e) =>
                toDoc(e)

            case GetUnSatCoreResponseSuccess(s) =>
                "(" <> (ssep(s map toDoc, emptyDoc) <> ")")

            case GetUnSatCoreResponseError(e) =>
                toDoc(e)

            case SepSymbol(s) =>
                toDoc(s) <> space

            // The sorted variables are joined inside parentheses. The result sort so follows the
            // closing parenthesis with no space, so the gap depends on so's own doc; ModelResponse
            // adds the (define-fun ...) wrapper.
            case FunDef(s, sv, so, t) =>
                (toDoc(s) <> space) <> (("(" <> ssep(sv map toDoc, emptyDoc)) <> ")" <> toDoc(so) <> toDoc(t))

            case ModelResponse(d) =>
                (("(" <> "define-fun") <+> (toDoc(d) <> ")"))

            // Each define-fun entry is joined after model and a space, inside one outer pair of
            // parentheses.
            case GetModelResponseSuccess(r) =>
                "(" <> ("model" <+> (ssep(r map toDoc, emptyDoc) <> ")"))

            case GetModelResponseError(e) =>
                toDoc(e)

            case GetOptionResponseSuccess(v) =>
                toDoc(v)

            case GetOptionResponseError(e) =>
                toDoc(e)

            case ModelResponseTester(r) =>
                toDoc(r)

            // Term and value are joined with one space by <+> and wrapped in parentheses.
            case ValuationPair(t, b) =>
                ("(" <> (toDoc(t) <+> (toDoc(b) <> ")")))

            case GetValueResponseSuccess(r) =>
                "(" <> (ssep(r map toDoc, emptyDoc) <> ")")

            case GetValueResponseError(e) =>
                toDoc(e)

            case GetValueResponseTester(r) =>
                toDoc(r)

            case InterpolantResponse(t) =>
                ssep(t map toDoc, emptyDoc)

            case GetInterpolantResponsesSuccess(i) =>
                toDoc(i)

            case GetInterpolantResponsesError(e) =>
                toDoc(e)

            // Prints s, an at sign, then d, so s = x and d = 2 give x@2.
            case ISymbol(s, d) =>
                (value(s) <> "@") <> value(d)

            case SSymbol(s) =>
                value(s)

            // Vertical bars are put around the stored text, so s = a b prints |a b|.
            case DelimitedSeq(s) =>
                ("|" <> value(s)) <> "|"

            case SMTLIB2SymbolTester(t) =>
                toDoc(t)

            // The stored name gets a leading colon, so s = foo prints :foo.
            case Keyword(s) =>
                ":" <> value(s)

            // Double quotes are put around the stored text, and value(s) inserts the content as it
            // is.
            case StringLiteral(s) =>
                ("\"" <> value(s)) <> "\""

        }

}

/**
 * Ready-made instance, so callers can write SMTLIB2PrettyPrinter.show(node) without mixing in the
 * trait.
 */
object SMTLIB2PrettyPrinter extends SMTLIB2PrettyPrinter
