package app.forms;

import app.core.lib.document.model.records.nodes.elements.NamedContentList;
import io.randomaccess.ByteWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * A content-stream operator with its operands, at a position (1-based, -1 when not yet placed)
 * in a page's or form's operator list. Each nested class is one PDF operator; toString gives
 * the operator in content-stream syntax, operands first: "10 20 m", "/F1 12 Tf", "(Hi) Tj".
 */
public abstract class ContentElement {

    /** The 1-based index of this element in its operator list, or -1. */
    int position = -1;

    /**
     * This is fixed per subclass. It is empty for wrappers and operand-only records, whose
     * toString then shows only operands.
     */
    private final String operator;

    /**
     * This is never null: the constructor, setOperands and clearOperands always store an array.
     */
    private Object[] operands;

    protected ContentElement(String operator, Object... operands) {
        this.operator = operator;
        // An explicit null array becomes empty, so operandCount and toString never meet null.
        this.operands = operands == null ? new Object[0] : operands;
    }

    /** The operator list that holds this element, or null. */
    Object owner;

    /** Calls the visitor's overload for this operator; a kind with no overload is passed over. */
    public void accept(XmpVisitor visitor) {
    }

    protected final int operandCount() {
        return operands.length;
    }

    protected final Object operand(int i) {
        return operands[i];
    }

    /**
     * This returns the stored array itself, not a copy, so changes made through it show in
     * toString and getOperands.
     */
    protected final Object[] operandsView() {
        return operands;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The value is not checked, so nothing enforces the 1-based or -1 rule.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /** The PDF operator keyword, e.g. "cm" or "Tj". */
    public String getOperator() {
        return operator;
    }

    /** Replaces the operands with the items, in their order. */
    public void setOperands(Iterable<?> items) {
        // Items are copied into a new array, so later changes to the Iterable do not reach this
        // element. Null items are kept.
        List<Object> list = new ArrayList<>();
        for (Object o : items) {
            list.add(o);
        }
        this.operands = list.toArray();
    }

    /** Removes every operand. */
    public void clearOperands() {
        // A fresh empty array is stored, so an array obtained earlier through operandsView keeps
        // its old contents.
        this.operands = new Object[0];
    }

    /** The operands in order, each readable as a number or as its PDF text. */
    public List<Operand> getOperands() {
        // Each call builds new Operand wrappers around the same operand objects.
        List<Operand> list = new ArrayList<>(operands.length);
        for (Object o : operands) {
            list.add(new Operand(o));
        }
        return list;
    }

    /** One operand of a content-stream operator. */
    public static class Operand {
        private final Object value;

        public Operand(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }

        /** The operand as a number; a numeric text is parsed, anything else gives 0. */
        public double toDouble() {
            // Names, booleans and null do not parse, so "/F1" gives 0 while " 12 " gives 12.0.
            if (value instanceof Number) return ((Number) value).doubleValue();
            try {
                return Double.parseDouble(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public float toFloat() {
            return (float) toDouble();
        }

        public int toInt() {
            // The cast truncates toward zero (2.9 gives 2, -2.9 gives -2), NaN gives 0, and large
            // values clamp to Integer.MAX_VALUE.
            return (int) toDouble();
        }

        @Override
        public String toString() {
            // Numbers use PDF formatting (1.0 gives "1", 1/3 gives "0.33333"). Text is written as
            // is, with no slash or parentheses added.
            return value instanceof Number ? formatNumber(((Number) value).doubleValue()) : String.valueOf(value);
        }
    }

    /** True for operators whose text operands are strings to show rather than names. */
    private boolean showsText() {
        // Text operands of these operators become literal strings in parentheses. For every other
        // operator, text is written as a name.
        return "Tj".equals(operator) || "TJ".equals(operator) || "'".equals(operator) || "\"".equals(operator)
                || "%".equals(operator);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A comment writes '%' followed by its operands with no separators or keyword: operands
        // "a" and "b" give "%ab".
        if ("%".equals(operator)) {
            sb.append('%');
            for (Object o : operands) {
                sb.append(o);
            }
            return sb.toString();
        }
        // For rg and RG, a single Integer operand is taken as a packed colour. The top byte is
        // dropped and each channel is scaled to 0..1.
        boolean colour = "rg".equals(operator) || "RG".equals(operator);
        for (Object o : operands) {
            // Example: 0xFF8000 writes "1 0.50196 0 rg" (255/255, 128/255, 0/255). Three numeric
            // operands do not match this case and are written one by one.
            if (colour && operands.length == 1 && o instanceof Integer) {
                int argb = (Integer) o;
                sb.append(formatNumber(((argb >> 16) & 0xFF) / 255.0)).append(' ')
                        .append(formatNumber(((argb >> 8) & 0xFF) / 255.0)).append(' ')
                        .append(formatNumber((argb & 0xFF) / 255.0)).append(' ');
                continue;
            }
            appendOperand(sb, o);
            sb.append(' ');
        }
        // The keyword comes last, as PDF writes operands before their operator.
        sb.append(operator);
        // trim drops the trailing space left by an empty keyword, so an operand-only record with 1
        // and 2 gives "1 2". With no operands the result is just the keyword.
        return sb.toString().trim();
    }

    private void appendOperand(StringBuilder sb, Object o) {
        if (o == null) {
            // A null operand is written as the PDF null keyword.
            sb.append("null");
        } else if (o instanceof Number) {
            sb.append(formatNumber(((Number) o).doubleValue()));
        } else if (o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof CharSequence) {
            String s = o.toString();
            if (showsText()) {
                appendString(sb, s);
            } else {
                // A slash is added only when missing, so "F1" and "/F1" both give "/F1".
                sb.append(s.startsWith("/") ? s : "/" + s);
            }
        } else if (o instanceof double[] || o instanceof float[] || o instanceof int[] || o instanceof Object[]) {
            // Arrays are written in brackets, with items separated by single spaces and each item
            // following the same rules. Nested arrays recurse, and for TJ, {"Hi", -120} gives
            // "[(Hi) -120]".
            sb.append('[');
            List<Object> items = new ArrayList<>();
            if (o instanceof double[]) {
                for (double d : (double[]) o) items.add(d);
            } else if (o instanceof float[]) {
                for (float d : (float[]) o) items.add(d);
            } else if (o instanceof int[]) {
                for (int d : (int[]) o) items.add(d);
            } else {
                for (Object d : (Object[]) o) items.add(d);
            }
            for (int i = 0; i < items.size(); i++) {
                if (i > 0) sb.append(' ');
                appendOperand(sb, items.get(i));
            }
            sb.append(']');
        } else {
            sb.append(o);
        }
    }

    /** Writes s as a PDF literal string, escaping the backslash and both parentheses. */
    private static void appendString(StringBuilder sb, String s) {
        sb.append('(');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // The backslash must be added before the character it escapes. Otherwise an unbalanced
            // parenthesis would end or nest the string.
            if (c == '(' || c == ')' || c == '\\') sb.append('\\');
            // Newline and carriage return are written as escapes so the operator stays on one
            // line.
            if (c == '\n') { sb.append("\\n"); continue; }
            if (c == '\r') { sb.append("\\r"); continue; }
            sb.append(c);
        }
        sb.append(')');
    }

    /** A real number as PDF writes it: no exponent, at most 5 decimals, no trailing zeros. */
    static String formatNumber(double d) {
        // NaN and infinities have no PDF form and are written as 0.
        if (Double.isNaN(d) || Double.isInfinite(d)) d = 0;
        // Whole values below 1e15 print as integers: 12.0 gives "12", and -0.0 gives "0".
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        // new BigDecimal(double) takes the exact binary value before rounding. So 0.1 gives "0.1",
        // 1.234567 gives "1.23457", and -0.000001 rounds to "0". toPlainString keeps 1e20 free of
        // an exponent.
        String s = new java.math.BigDecimal(d).setScale(5, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return "-0".equals(s) ? "0" : s;
    }

    /** An operator of another scheme, kept whole and written as it writes itself. */
    public static final class Wrapped extends ContentElement {
        private final Object inner;

        Wrapped(Object inner) {
            // The keyword is empty because toString is overridden to print the wrapped object. The
            // base operator and operands are never used.
            super("");
            this.inner = inner;
        }

        public Object getInner() {
            return inner;
        }

        @Override
        public String toString() {
            return String.valueOf(inner);
        }
    }

    /** Wraps an operator of another scheme so it can stand in an operator list. */
    public static ContentElement wrap(Object operator) {
        // An element passed in is returned as is, not wrapped again.
        return operator instanceof ContentElement ? (ContentElement) operator : new Wrapped(operator);
    }

    /** Wraps an operator and places it at the given position. */
    public static ContentElement wrapAt(int position, Object operator) {
        // When operator is already a ContentElement, this sets the position on the caller's own
        // object.
        ContentElement e = wrap(operator);
        e.setPosition(position);
        return e;
    }

    /**
     * This does the same as wrapAt.
     */
    public static ContentElement create(int position, Object operator) {
        return wrapAt(position, operator);
    }

    /**
     * This does the same as wrapAt.
     */
    public static ContentElement of(int position, Object operator) {
        return wrapAt(position, operator);
    }

    /**
     * This does the same as wrapAt.
     */
    public static ContentElement withOperator(int position, Object operator) {
        return wrapAt(position, operator);
    }

    /** True when o is an operator of another scheme kept in a wrapper. */
    public static boolean isWrapped(Object o) {
        return o instanceof Wrapped;
    }

    /** This element as a piece of a content stream, to be written through a PDF byte writer. */
    public OperatorStream getStream() {
        return new OperatorStream(this);
    }

    /** The bytes of one element in a content stream. */
    public static final class OperatorStream {
        private final ContentElement element;

        OperatorStream(ContentElement element) {
            this.element = element;
        }

        /**
         * Writes a line break, then the element: a wrapped command of the node scheme writes
         * itself (operands, then its name), any other element its content-stream text.
         */
        public void writeTo(ByteWriter writer) {
            // Only a wrapped NamedContentList writes itself, and it gets no line break from here.
            Object inner = element instanceof Wrapped ? ((Wrapped) element).getInner() : null;
            if (inner instanceof NamedContentList) {
                ((NamedContentList) inner).writeTo(writer);
                return;
            }
            // The break goes before the text, so every other element starts on its own line in the
            // stream.
            writer.writeChar('\n');
            writer.writeString(element.toString());
        }
    }

    /**
     * Parses one operator line of a content stream ("1 0 0 1 5 5 cm", "/F1 12 Tf", "(Hi) Tj")
     * into its operator and operands, at the given position.
     */
    public static ContentElement parse(int position, String token) {
        List<Object> operands = new ArrayList<>();
        // Operands are collected in order. A word that is neither a name nor a number becomes the
        // operator, and if there are several, the last one wins.
        String s = token.trim();
        int i = 0;
        String op = "";
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            int start = i;
            if (c == '(') {
                StringBuilder sb = new StringBuilder();
                // An unescaped "(" raises the depth and is kept. Only a ")" at depth 0 ends the
                // string, so "(a(b)c) Tj" gives the operand "a(b)c".
                int depth = 0;
                for (i++; i < s.length(); i++) {
                    char ch = s.charAt(i);
                    // An escaped parenthesis is kept as text and does not change the depth.
                    if (ch == '\\' && i + 1 < s.length()) { sb.append(s.charAt(++i)); continue; }
                    if (ch == '(') depth++;
                    if (ch == ')' && depth-- == 0) break;
                    sb.append(ch);
                }
                // This skips the closing parenthesis. A string that is never closed runs to the
                // end of the line.
                i++;
                operands.add(sb.toString());
                continue;
            }
            while (i < s.length() && !Character.isWhitespace(s.charAt(i)) && (i == start || s.charAt(i) != '(')) i++;
            String word = s.substring(start, i);
            // Names keep their slash, which toString relies on to avoid adding a second one.
            if (word.startsWith("/")) {
                operands.add(word);
            } else {
                try {
                    // Every number is stored as a Double: "12" gives 12.0, which formatNumber
                    // writes back as "12".
                    operands.add(Double.parseDouble(word));
                } catch (NumberFormatException e) {
                    op = word;
                }
            }
        }
        // The result is always the generic Operator, never one of the named classes, so its accept
        // is the base one that does nothing. With no keyword found, the operator is empty.
        ContentElement e = new Operator(op, operands.toArray());
        e.setPosition(position);
        return e;
    }

    /** An operator read from a content stream, named by its keyword. */
    public static final class Operator extends ContentElement {
        public Operator(String operator, Object... operands) {
            super(operator, operands);
        }
    }

    /** The m operator. */
    public static class MoveTo extends ContentElement {
        public MoveTo(Object... operands) { super("m", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The l operator. */
    public static class LineTo extends ContentElement {
        public LineTo(Object... operands) { super("l", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The c operator. */
    public static class CurveTo extends ContentElement {
        public CurveTo(Object... operands) { super("c", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The v operator. */
    public static class QuadraticTo extends ContentElement {
        /**
         * Without an accept override this class inherits the empty one, so a visitor passes it
         * over.
         */
        public QuadraticTo(Object... operands) { super("v", operands); }
    }

    /** The cm operator. */
    public static class ConcatMatrix extends ContentElement {
        public ConcatMatrix(Object... operands) { super("cm", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The cm operator. */
    public static class Transform extends ContentElement {
        /**
         * Like the other cm classes without an override, a visitor passes this one over, while
         * ConcatMatrix and SetMatrixRaw are visited.
         */
        public Transform(Object... operands) { super("cm", operands); }
    }

    /** The cm operator. */
    public static class Matrix extends ContentElement {
        public Matrix(Object... operands) { super("cm", operands); }
    }

    /** The cm operator. */
    public static class Translate extends ContentElement {
        public Translate(Object... operands) { super("cm", operands); }
    }

    /** The cm operator. */
    public static class Scale extends ContentElement {
        public Scale(Object... operands) { super("cm", operands); }
    }

    /** The cm operator. */
    public static class Rotate extends ContentElement {
        public Rotate(Object... operands) { super("cm", operands); }
    }

    /** The cm operator. */
    public static class Rotation extends ContentElement {
        public Rotation(Object... operands) { super("cm", operands); }
    }

    /** The cm operator. */
    public static class Skew extends ContentElement {
        public Skew(Object... operands) { super("cm", operands); }
    }

    /** The cm operator. */
    public static class SetMatrixRaw extends ContentElement {
        public SetMatrixRaw(Object... operands) { super("cm", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Tf operator. */
    public static class SetFontSize extends ContentElement {
        public SetFontSize(Object... operands) { super("Tf", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Tf operator. */
    public static class SetFont extends ContentElement {
        public SetFont(Object... operands) { super("Tf", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Tf operator. */
    public static class Font extends ContentElement {
        public Font(Object... operands) { super("Tf", operands); }
    }

    /** The Tj operator. */
    public static class ShowText extends ContentElement {
        public ShowText(Object... operands) { super("Tj", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The TJ operator. */
    public static class ShowTextArray extends ContentElement {
        public ShowTextArray(Object... operands) { super("TJ", operands); }
    }

    /** The TJ operator. */
    public static class ShowGlyphs extends ContentElement {
        public ShowGlyphs(Object... operands) { super("TJ", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The " operator. */
    public static class ShowGlyphsAdjusted extends ContentElement {
        public ShowGlyphsAdjusted(Object... operands) { super("\"", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The ' operator. */
    public static class TextLine extends ContentElement {
        public TextLine(Object... operands) { super("'", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Tc operator. */
    public static class SetCharSpacing extends ContentElement {
        public SetCharSpacing(Object... operands) { super("Tc", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Tc operator. */
    public static class TextCharSpacing extends ContentElement {
        public TextCharSpacing(Object... operands) { super("Tc", operands); }
    }

    /** The Tc operator. */
    public static class SetCharWidth extends ContentElement {
        public SetCharWidth(Object... operands) { super("Tc", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Tw operator. */
    public static class SetWordSpacing extends ContentElement {
        public SetWordSpacing(Object... operands) { super("Tw", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Tw operator. */
    public static class TextWordSpacing extends ContentElement {
        public TextWordSpacing(Object... operands) { super("Tw", operands); }
    }

    /** The Tz operator. */
    public static class SetHorizontalScale extends ContentElement {
        public SetHorizontalScale(Object... operands) { super("Tz", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Tz operator. */
    public static class SetCharScale extends ContentElement {
        public SetCharScale(Object... operands) { super("Tz", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The TL operator. */
    public static class SetLeading extends ContentElement {
        public SetLeading(Object... operands) { super("TL", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The TL operator. */
    public static class TextLeading extends ContentElement {
        public TextLeading(Object... operands) { super("TL", operands); }
    }

    /** The d operator. */
    public static class SetDashPattern extends ContentElement {
        public SetDashPattern(Object... operands) { super("d", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The d operator. */
    public static class SetDashArray extends ContentElement {
        public SetDashArray(Object... operands) { super("d", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The d operator. */
    public static class SetDash extends ContentElement {
        public SetDash(Object... operands) { super("d", operands); }
    }

    /** The d operator. */
    public static class Dash extends ContentElement {
        public Dash(Object... operands) { super("d", operands); }
    }

    /** The Tr operator. */
    public static class SetRenderMode extends ContentElement {
        public SetRenderMode(Object... operands) { super("Tr", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Tr operator. */
    public static class SetTextRender extends ContentElement {
        public SetTextRender(Object... operands) { super("Tr", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Tr operator. */
    public static class TextRenderMode extends ContentElement {
        public TextRenderMode(Object... operands) { super("Tr", operands); }
    }

    /** The Ts operator. */
    public static class SetRise extends ContentElement {
        public SetRise(Object... operands) { super("Ts", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Ts operator. */
    public static class TextRise extends ContentElement {
        public TextRise(Object... operands) { super("Ts", operands); }
    }

    /** The BT operator. */
    public static class BeginText extends ContentElement {
        public BeginText(Object... operands) { super("BT", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The BT operator. */
    public static class BeginTextMarker extends ContentElement {
        public BeginTextMarker(Object... operands) { super("BT", operands); }
    }

    /** The ET operator. */
    public static class EndText extends ContentElement {
        public EndText(Object... operands) { super("ET", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The ET operator. */
    public static class EndTextMarker extends ContentElement {
        public EndTextMarker(Object... operands) { super("ET", operands); }
    }

    /** The q operator. */
    public static class SaveState extends ContentElement {
        public SaveState(Object... operands) { super("q", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Q operator. */
    public static class RestoreState extends ContentElement {
        public RestoreState(Object... operands) { super("Q", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Q operator. */
    public static class Restore extends ContentElement {
        public Restore(Object... operands) { super("Q", operands); }
    }

    /** The Tm operator. */
    public static class SetTextMatrix extends ContentElement {
        public SetTextMatrix(Object... operands) { super("Tm", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Tm operator. */
    public static class TextMatrix extends ContentElement {
        public TextMatrix(Object... operands) { super("Tm", operands); }
    }

    /** The Tm operator. */
    public static class TextState extends ContentElement {
        public TextState(Object... operands) { super("Tm", operands); }
    }

    /** The h operator. */
    public static class ClosePath extends ContentElement {
        public ClosePath(Object... operands) { super("h", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The re operator. */
    public static class Rectangle extends ContentElement {
        public Rectangle(Object... operands) { super("re", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The re operator. */
    public static class AppendRect extends ContentElement {
        public AppendRect(Object... operands) { super("re", operands); }
    }

    /** The re operator. */
    public static class RectPath extends ContentElement {
        public RectPath(Object... operands) { super("re", operands); }
    }

    /** The re operator. */
    public static class DrawRect extends ContentElement {
        public DrawRect(Object... operands) { super("re", operands); }
    }

    /** The re operator. */
    public static class ClipRectangle extends ContentElement {
        public ClipRectangle(Object... operands) { super("re", operands); }
    }

    /** The re operator. */
    public static class Shape extends ContentElement {
        public Shape(Object... operands) { super("re", operands); }
    }

    /** The re operator. */
    public static class Underline extends ContentElement {
        public Underline(Object... operands) { super("re", operands); }
    }

    /** The S operator. */
    public static class StrokePath extends ContentElement {
        public StrokePath(Object... operands) { super("S", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The S operator. */
    public static class Stroke extends ContentElement {
        public Stroke(Object... operands) { super("S", operands); }
    }

    /** The S operator. */
    public static class PaintPath extends ContentElement {
        public PaintPath(Object... operands) { super("S", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The f operator. */
    public static class FillPath extends ContentElement {
        public FillPath(Object... operands) { super("f", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The f operator. */
    public static class Fill extends ContentElement {
        public Fill(Object... operands) { super("f", operands); }
    }

    /** The B operator. */
    public static class FillStroke extends ContentElement {
        public FillStroke(Object... operands) { super("B", operands); }
    }

    /** The n operator. */
    public static class EndPath extends ContentElement {
        public EndPath(Object... operands) { super("n", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The sc operator. */
    public static class SetFillColor extends ContentElement {
        public SetFillColor(Object... operands) { super("sc", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }

        /** The colour operand, or null when the operator has none. */
        public Object getColorValue() {
            // Only exactly one operand counts. Three colour components give null.
            return operandCount() == 1 ? operand(0) : null;
        }
    }

    /** The sc operator. */
    public static class ColorOperation extends ContentElement {
        public ColorOperation(Object... operands) { super("sc", operands); }

        /** The colour operand (the first one that is not a number), or null when there is none. */
        @SuppressWarnings("unchecked")
        public <T> T getColor() {
            for (Object o : operandsView()) {
                // The first non-null, non-number operand is returned. The cast is unchecked, so a
                // wrong T fails only where the caller uses the result.
                if (o != null && !(o instanceof Number)) return (T) o;
            }
            return null;
        }
    }

    /** The SC operator. */
    public static class SetStrokeColor extends ContentElement {
        public SetStrokeColor(Object... operands) { super("SC", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The cs operator. */
    public static class SetColorSpace extends ContentElement {
        public SetColorSpace(Object... operands) { super("cs", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The cs operator. */
    public static class SetSpaceFill extends ContentElement {
        public SetSpaceFill(Object... operands) { super("cs", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The cs operator. */
    public static class Separation extends ContentElement {
        public Separation(Object... operands) { super("cs", operands); }
    }

    /** The CS operator. */
    public static class SetNamedColorSpace extends ContentElement {
        public SetNamedColorSpace(Object... operands) { super("CS", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The scn operator. */
    public static class SetPattern extends ContentElement {
        public SetPattern(Object... operands) { super("scn", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The scn operator. */
    public static class Pattern extends ContentElement {
        public Pattern(Object... operands) { super("scn", operands); }
    }

    /** The SCN operator. */
    public static class SetNamedColor extends ContentElement {
        public SetNamedColor(Object... operands) { super("SCN", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The sh operator. */
    public static class SetShading extends ContentElement {
        public SetShading(Object... operands) { super("sh", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The sh operator. */
    public static class ShadingFill extends ContentElement {
        public ShadingFill(Object... operands) { super("sh", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The sh operator. */
    public static class Shading extends ContentElement {
        public Shading(Object... operands) { super("sh", operands); }
    }

    /** The sh operator. */
    public static class Gradient extends ContentElement {
        public Gradient(Object... operands) { super("sh", operands); }
    }

    /** The BDC operator. */
    public static class BeginMarkedContent extends ContentElement {
        public BeginMarkedContent(Object... operands) { super("BDC", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The BDC operator. */
    public static class MarkedContent extends ContentElement {
        public MarkedContent(Object... operands) { super("BDC", operands); }
    }

    /** The BDC operator. */
    public static class LayerRef extends ContentElement {
        public LayerRef(Object... operands) { super("BDC", operands); }
    }

    /** The BMC operator. */
    public static class BeginMarked extends ContentElement {
        public BeginMarked(Object... operands) { super("BMC", operands); }
    }

    /** The EMC operator. */
    public static class EndMarkedContent extends ContentElement {
        public EndMarkedContent(Object... operands) { super("EMC", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The EMC operator. */
    public static class EndMarked extends ContentElement {
        public EndMarked(Object... operands) { super("EMC", operands); }
    }

    /** The MP operator. */
    public static class SetMarkedName extends ContentElement {
        public SetMarkedName(Object... operands) { super("MP", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The MP operator. */
    public static class Marker extends ContentElement {
        public Marker(Object... operands) { super("MP", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The BX operator. */
    public static class BeginCompat extends ContentElement {
        public BeginCompat(Object... operands) { super("BX", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The EX operator. */
    public static class EndCompat extends ContentElement {
        public EndCompat(Object... operands) { super("EX", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Do operator. */
    public static class DrawImage extends ContentElement {
        public DrawImage(Object... operands) { super("Do", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Do operator. */
    public static class Image extends ContentElement {
        public Image(Object... operands) { super("Do", operands); }
    }

    /** The Do operator. */
    public static class ImageMask extends ContentElement {
        public ImageMask(Object... operands) { super("Do", operands); }
    }

    /** The Do operator. */
    public static class InvokeForm extends ContentElement {
        public InvokeForm(Object... operands) { super("Do", operands); }
    }

    /** The BI operator. */
    public static class InlineImage extends ContentElement {
        public InlineImage(Object... operands) { super("BI", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The EI operator. */
    public static class EndFormObject extends ContentElement {
        public EndFormObject(Object... operands) { super("EI", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The ri operator. */
    public static class SetRenderIntent extends ContentElement {
        public SetRenderIntent(Object... operands) { super("ri", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The ri operator. */
    public static class SetIntent extends ContentElement {
        public SetIntent(Object... operands) { super("ri", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The i operator. */
    public static class SetFlatness extends ContentElement {
        public SetFlatness(Object... operands) { super("i", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The i operator. */
    public static class Flatness extends ContentElement {
        public Flatness(Object... operands) { super("i", operands); }
    }

    /** The i operator. */
    public static class SetSmoothness extends ContentElement {
        public SetSmoothness(Object... operands) { super("i", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The J operator. */
    public static class SetLineCap extends ContentElement {
        public SetLineCap(Object... operands) { super("J", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The J operator. */
    public static class Cap extends ContentElement {
        public Cap(Object... operands) { super("J", operands); }
    }

    /** The j operator. */
    public static class SetLineJoin extends ContentElement {
        public SetLineJoin(Object... operands) { super("j", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The j operator. */
    public static class Join extends ContentElement {
        public Join(Object... operands) { super("j", operands); }
    }

    /** The M operator. */
    public static class SetMiterLimit extends ContentElement {
        public SetMiterLimit(Object... operands) { super("M", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The M operator. */
    public static class Miter extends ContentElement {
        public Miter(Object... operands) { super("M", operands); }
    }

    /** The gs operator. */
    public static class SetExtGState extends ContentElement {
        public SetExtGState(Object... operands) { super("gs", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The gs operator. */
    public static class SetGraphicsState extends ContentElement {
        public SetGraphicsState(Object... operands) { super("gs", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The gs operator. */
    public static class Opacity extends ContentElement {
        public Opacity(Object... operands) { super("gs", operands); }
    }

    /** The gs operator. */
    public static class Blend extends ContentElement {
        public Blend(Object... operands) { super("gs", operands); }
    }

    /** The W operator. */
    public static class SetClipPath extends ContentElement {
        public SetClipPath(Object... operands) { super("W", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The W operator. */
    public static class ClipPath extends ContentElement {
        public ClipPath(Object... operands) { super("W", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The W operator. */
    public static class Clip extends ContentElement {
        public Clip(Object... operands) { super("W", operands); }
    }

    /** The W operator. */
    public static class ClipNonZero extends ContentElement {
        public ClipNonZero(Object... operands) { super("W", operands); }
    }

    /** The W operator. */
    public static class ClipMarker extends ContentElement {
        public ClipMarker(Object... operands) { super("W", operands); }
    }

    /** The g operator. */
    public static class SetGray extends ContentElement {
        public SetGray(Object... operands) { super("g", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The rg operator. */
    public static class SetRgb extends ContentElement {
        public SetRgb(Object... operands) { super("rg", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The rg operator. */
    public static class InvokeXObject extends ContentElement {
        public InvokeXObject(Object... operands) { super("rg", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The rg operator. */
    public static class SetTextColor extends ContentElement {
        public SetTextColor(Object... operands) { super("rg", operands); }
    }

    /** The RG operator. */
    public static class SetLineStyle extends ContentElement {
        public SetLineStyle(Object... operands) { super("RG", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The k operator. */
    public static class SetCmykFill extends ContentElement {
        public SetCmykFill(Object... operands) { super("k", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The K operator. */
    public static class SetCmyk extends ContentElement {
        public SetCmyk(Object... operands) { super("K", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The d1 operator. */
    public static class Type3Glyph extends ContentElement {
        public Type3Glyph(Object... operands) { super("d1", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The d0 operator. */
    public static class Type3Width extends ContentElement {
        public Type3Width(Object... operands) { super("d0", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Td operator. */
    public static class TextPosition extends ContentElement {
        public TextPosition(Object... operands) { super("Td", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The Td operator. */
    public static class MoveText extends ContentElement {
        public MoveText(Object... operands) { super("Td", operands); }
    }

    /** The Td operator. */
    public static class TextMove extends ContentElement {
        public TextMove(Object... operands) { super("Td", operands); }
    }

    /** The Td operator. */
    public static class SetTextPosition extends ContentElement {
        public SetTextPosition(Object... operands) { super("Td", operands); }
    }

    /** The Td operator. */
    public static class Offset extends ContentElement {
        public Offset(Object... operands) { super("Td", operands); }
    }

    /** The T* operator. */
    public static class NextLine extends ContentElement {
        public NextLine(Object... operands) { super("T*", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The TD operator. */
    public static class MoveNextLine extends ContentElement {
        public MoveNextLine(Object... operands) { super("TD", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The w operator. */
    public static class SetLineWidth extends ContentElement {
        public SetLineWidth(Object... operands) { super("w", operands); }

        @Override public void accept(XmpVisitor visitor) { visitor.visit(this); }
    }

    /** The % operator. */
    public static class Comment extends ContentElement {
        /**
         * Comment("note") writes "%note", with no keyword after it.
         */
        public Comment(Object... operands) { super("%", operands); }
    }

    /** An operand-only record (no operator keyword). */
    public static class Composite extends ContentElement {
        /**
         * With an empty keyword, text operands are written as names, so Composite(1, "x") gives "1
         * /x".
         */
        public Composite(Object... operands) { super("", operands); }
    }

    /** An operand-only record (no operator keyword). */
    public static class Container extends ContentElement {
        public Container(Object... operands) { super("", operands); }
    }

    /** An operand-only record (no operator keyword). */
    public static class Group extends ContentElement {
        public Group(Object... operands) { super("", operands); }
    }

    /** An operand-only record (no operator keyword). */
    public static class Dictionary extends ContentElement {
        public Dictionary(Object... operands) { super("", operands); }
    }

    /** An operand-only record (no operator keyword). */
    public static class Annotation extends ContentElement {
        public Annotation(Object... operands) { super("", operands); }
    }

    /** An operand-only record (no operator keyword). */
    public static class Extent extends ContentElement {
        public Extent(Object... operands) { super("", operands); }
    }

    /** An operand-only record (no operator keyword). */
    public static class WeightAndLabel extends ContentElement {
        public WeightAndLabel(Object... operands) { super("", operands); }

        /** The weight, the first operand. */
        public double getWeight() {
            // A missing or non-numeric first operand gives 0.
            return operandCount() > 0 && operand(0) instanceof Number ? ((Number) operand(0)).doubleValue() : 0;
        }

        /** The label, the second operand. */
        public String getLabel() {
            // A missing or null second operand gives null. Any other value is returned through its
            // toString.
            return operandCount() > 1 && operand(1) != null ? operand(1).toString() : null;
        }
    }

    /** An operand-only record (no operator keyword). */
    public static class Stop extends ContentElement {
        public Stop(Object... operands) { super("", operands); }
    }

    /** An operand-only record (no operator keyword). */
    public static class Segment extends ContentElement {
        public Segment(Object... operands) { super("", operands); }
    }

    /** An operand-only record (no operator keyword). */
    public static class Recorder extends ContentElement {
        public Recorder(Object... operands) { super("", operands); }
    }


    /** An operand-only record (no operator keyword). */
    public static class NameOperand extends ContentElement {
        public NameOperand(Object... operands) { super("", operands); }

        /** The name the first operand holds, without its leading slash. */
        public String getName() {
            // With no operands this throws ArrayIndexOutOfBoundsException. A null first operand
            // gives the text "null".
            String name = String.valueOf(operand(0));
            return name.startsWith("/") ? name.substring(1) : name;
        }
    }

    /** An operand-only record (no operator keyword). */
    public static class NameMatcher extends ContentElement {
        public NameMatcher(Object... operands) { super("", operands); }
    }

    /** An operand-only record (no operator keyword). */
    public static class EndOperators extends ContentElement {
        public EndOperators(Object... operands) { super("", operands); }
    }

    /** The Do operator: paints the named XObject resource. */
    public static class SetResourceName extends ContentElement {
        public SetResourceName(Object... operands) { super("Do", operands); }
    }
}
