/*
 * Evaluates XPath translate over three argument expressions and builds the result one character at
 * a time. Each argument is read as a string against the same context iterator.
 */
package lib.shared.core.runtime.port.system.xml;

/**
 * XPath translate(string, from, to): each character of the string found in from is replaced by
 * the character at the same place in to, or dropped when to is shorter.
 */
final class TranslateFunction extends XPathFunction {
    private final Expression text;
    private final Expression from;
    private final Expression to;

    TranslateFunction(ArgumentList args) {
        // Exactly three arguments are required: the list must have a second and a third entry and
        // no fourth. A null list means no arguments and is rejected as well.
        if (args == null || args.getNext() == null || args.getNext().getNext() == null
                || args.getNext().getNext().getNext() != null) {
            throw new FunctionArgumentException("translate takes 3 args");
        }
        text = args.getExpression();
        from = args.getNext().getExpression();
        to = args.getNext().getNext().getExpression();
    }

    @Override
    public int getReturnType() {
        return STRING;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        String s = text.stringValue(iter);
        String f = from.stringValue(iter);
        String t = to.stringValue(iter);
        StringBuilder ret = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // indexOf finds the first match, so a character repeated in from uses its first
            // position: translate("aa","aa","xy") gives "xx".
            int at = f.indexOf(c);
            if (at < 0) {
                ret.append(c);
            } else if (at < t.length()) {
                ret.append(t.charAt(at));
            }
        }
        return ret.toString();
    }

    @Override
    boolean isConstant() {
        return text.isConstant() && from.isConstant() && to.isConstant();
    }

    @Override
    public String toString() {
        return "translate(" + text + "," + from + "," + to + ")";
    }
}
