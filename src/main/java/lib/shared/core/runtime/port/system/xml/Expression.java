package lib.shared.core.runtime.port.system.xml;

/**
 * A compiled XPath expression or part of one. evaluate() gives its value on the context node
 * set: a String, a Double, a Boolean or a node set (a PositionIterator); the typed views
 * (stringValue, numberValue, matches, iterate) convert that value by the XPath 1.0 rules.
 * getReturnType() names the kind of value: 0 number, 1 string, 2 boolean, 3 node set, 5 any.
 */
public abstract class Expression {
    public static final int NUMBER = 0;
    public static final int STRING = 1;
    public static final int BOOLEAN = 2;
    public static final int NODE_SET = 3;
    public static final int ANY = 5;

    protected Expression() {
    }

    /** The value of this expression for the context iter. */
    public abstract Object evaluate(PositionIterator iter);

    /** The kind of value evaluate gives; ANY unless a subclass knows better. */
    public int getReturnType() {
        return ANY;
    }

    /** An expression with the same value, made simpler where it can be (e.g. constants folded). */
    public Expression simplify() {
        return this;
    }

    /** True when the value does not depend on the context at all. */
    boolean isConstant() {
        return false;
    }

    /**
     * The value of a constant expression (isConstant()); null for any other. A constant does not
     * depend on the context, so it is evaluated without one.
     */
    private Object constantValue() {
        // A non-constant gives null, so stringValue() gives "" and booleanValue() gives false.
        return isConstant() ? evaluate(null) : null;
    }

    /** The value of a constant expression (isConstant()), of the kind getReturnType() names. */
    public Object evaluateValue() {
        return constantValue();
    }

    /** The XPath string() of the constant value. */
    public String stringValue() {
        return toXPathString(constantValue());
    }

    /** The XPath number() of the constant value. */
    public double toDouble() {
        Object value = constantValue();
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1.0 : 0.0;
        }
        // Strings go through ValueConverter here, not through the pattern that numberValue uses.
        return ValueConverter.stringToNumber(toXPathString(value));
    }

    /** The XPath boolean() of the constant value. */
    public boolean booleanValue() {
        Object value = constantValue();
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            // NaN counts as false, like zero.
            return d != 0.0 && !Double.isNaN(d);
        }
        return !toXPathString(value).isEmpty();
    }

    /** The kind (NUMBER, STRING, BOOLEAN, NODE_SET, 4 for a single node, ANY) of a value. */
    public static int typeOf(Object value) {
        if (value instanceof String) {
            return STRING;
        }
        if (value instanceof Number) {
            return NUMBER;
        }
        if (value instanceof Boolean) {
            return BOOLEAN;
        }
        // NodeCursor is tested before AbstractNodeCursor, so a value that is both counts as a node
        // set.
        if (value instanceof NodeCursor) {
            return NODE_SET;
        }
        if (value instanceof AbstractNodeCursor) {
            return 4;
        }
        return ANY;
    }

    /** True when the value does not depend on the context node. */
    boolean isContextIndependent() {
        return isConstant();
    }

    public boolean isNodeSet() {
        return getReturnType() == NODE_SET;
    }

    boolean isNumericResult() {
        return getReturnType() == NUMBER;
    }

    /** The XPath string() of the value: a node set gives the text of its first node, or "". */
    public String stringValue(PositionIterator iter) {
        return toXPathString(evaluate(iter));
    }

    /** The XPath number() of the value: text that is not a number gives NaN. */
    public double numberValue(PositionIterator iter) {
        Object value = evaluate(iter);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1.0 : 0.0;
        }
        // After trim the text must match the pattern: "-1.5", ".5" and "2." pass; "+1", "1e3" and
        // "" give NaN.
        String s = toXPathString(value).trim();
        if (!s.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)")) {
            return Double.NaN;
        }
        return Double.parseDouble(s);
    }

    /** The XPath boolean() of the value: a non-empty node set, a non-empty string, a non-zero number. */
    public boolean matches(PositionIterator iter) {
        Object value = evaluate(iter);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d != 0.0 && !Double.isNaN(d);
        }
        if (value instanceof String) {
            return !((String) value).isEmpty();
        }
        if (value instanceof NodeCursor) {
            // advance() is called on copy(), not on the value itself; true when a first node
            // exists.
            return ((NodeCursor) value).copy().advance();
        }
        // Any other non-null value counts as true.
        return value != null;
    }

    /** The node set this expression gives; XPathException-like failure when it gives something else. */
    public PositionIterator iterate(PositionIterator iter) {
        Object value = evaluate(iter);
        if (!(value instanceof PositionIterator)) {
            // A string, number or boolean fails here; there is no conversion to a node set.
            throw new IllegalStateException("Expression must evaluate to a node-set.");
        }
        return (PositionIterator) value;
    }

    /** The value converted to the XPath result type given (NUMBER, STRING, BOOLEAN, NODE_SET; else as it is). */
    public Object evaluateAs(PositionIterator iter, int type) {
        switch (type) {
            case NUMBER:
                return numberValue(iter);
            case STRING:
                return stringValue(iter);
            case BOOLEAN:
                return matches(iter);
            case NODE_SET:
                return iterate(iter);
            default:
                // Type 4 and ANY return the value unconverted.
                return evaluate(iter);
        }
    }

    static String toXPathString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "true" : "false";
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d)) {
                return "NaN";
            }
            if (Double.isInfinite(d)) {
                return d > 0 ? "Infinity" : "-Infinity";
            }
            // Whole numbers below 1e15 print without a point: 3.0 gives "3", -0.0 gives "0".
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
            // Other values print as plain decimals with no exponent or trailing zeros: 1e20 gives
            // "100000000000000000000", 1.0E-7 gives "0.0000001".
            return new java.math.BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
        }
        if (value instanceof NodeCursor) {
            NodeCursor c = ((NodeCursor) value).copy();
            // A node set gives its first node's value; an empty one gives "".
            return c.advance() && c.getCurrent() != null ? c.getCurrent().getValue() : "";
        }
        return value.toString();
    }
}
