package app.forms.runtime.core.system.xml;

/**
 * The arguments of an XPath function call as a linked list: the first argument and the list of
 * the ones after it (null after the last).
 */
final class ArgumentList {
    private final XPathValue expression;
    private final ArgumentList next;

    ArgumentList(XPathValue expression, ArgumentList next) {
        this.expression = expression;
        this.next = next;
    }

    /** The argument at this position. */
    final XPathValue expression() {
        return expression;
    }

    /** The arguments after this one, or null when this is the last. */
    final ArgumentList next() {
        return next;
    }

    /** XPath boolean(): a number is true unless zero or NaN, a string unless empty, a node set when it has a node, a node when it has a child. */
    static boolean convertToBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            // NaN != 0 is true, so NaN needs its own test.
            return d != 0.0d && !Double.isNaN(d);
        }
        if (value instanceof String) {
            return ((String) value).length() != 0;
        }
        if (value instanceof ItemIterable) {
            // This moves the given iterator past its first node.
            return ((ItemIterable) value).moveNext();
        }
        if (value instanceof NodeValue) {
            return ((NodeValue) value).selectByKind(9).moveNext();
        }
        throw new IllegalArgumentException("value");
    }

    /** XPath string(): numbers in round-trip form with Infinity spelled out; a node set gives its first node's text. */
    static String convertToString(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "true" : "false";
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            // Infinities get XPath spellings instead of the general number format.
            if (d == Double.NEGATIVE_INFINITY) {
                return "-Infinity";
            }
            if (d == Double.POSITIVE_INFINITY) {
                return "Infinity";
            }
            return app.forms.common.runtime.interop.system.core.DoubleUtils.formatDoubleWithPattern(d, "R",
                    app.forms.lib.clr.system.globalization.FormatSymbols.getInvariant());
        }
        if (value instanceof ItemIterable) {
            ItemIterable nodes = (ItemIterable) value;
            // An empty node set gives "".
            return nodes.moveNext() ? nodes.getCurrent().stringValue() : "";
        }
        if (value instanceof NodeValue) {
            return ((NodeValue) value).stringValue();
        }
        throw new IllegalArgumentException("value");
    }

    /** XPath number(): nodes go through their text, booleans give 1 or 0. */
    static double convertToNumber(Object value) {
        if (value instanceof ItemIterable || value instanceof NodeValue) {
            // Nodes go through their text, so a node with text "12" gives 12.
            value = convertToString(value);
        }
        if (value instanceof String) {
            return parseNumber((String) value);
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1.0d : 0.0d;
        }
        throw new IllegalArgumentException("value");
    }

    /**
     * XPath number() of a string: optional '-', digits and one '.', between XML white space;
     * anything else (also an empty string, an exponent or a '+') is NaN.
     */
    static double parseNumber(String text) {
        // Examples: " -3.5 " gives -3.5, while "1e3", "+1", "-" and "." give NaN.
        String s = text.trim();
        // Only one leading '-' is taken; "--1" fails in the loop.
        int start = s.startsWith("-") ? 1 : 0;
        boolean digits = false;
        boolean point = false;
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                digits = true;
            } else if (c == '.' && !point) {
                point = true;
            } else {
                return Double.NaN;
            }
        }
        // Digits are required, so "." and "-." give NaN rather than a parse error. "5." gives 5
        // and ".5" gives 0.5.
        return digits ? Double.parseDouble(s) : Double.NaN;
    }
}
