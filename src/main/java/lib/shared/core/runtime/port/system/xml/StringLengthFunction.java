package lib.shared.core.runtime.port.system.xml;

/**
 * XPath string-length(string?): the number of characters of the argument, or of the context
 * node's string value when there is none.
 */
final class StringLengthFunction extends XPathFunction {
    private final Expression argument;

    StringLengthFunction(ArgumentList args) {
        // A null list means no argument; more than one argument is rejected.
        if (args != null && args.getNext() != null) {
            throw new FunctionArgumentException("string-length takes 1 or zero args");
        }
        argument = args == null ? null : args.getExpression();
    }

    @Override
    public int getReturnType() {
        return NUMBER;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        String s = argument == null ? iter.getCurrent().getValue() : argument.stringValue(iter);
        // Counts code points, not chars: a character written as a surrogate pair counts once, so
        // "a" followed by one such character gives 2, not 3.
        return (double) s.codePointCount(0, s.length());
    }

    @Override
    boolean isConstant() {
        // The no-argument form depends on the context node, so it is never constant.
        return argument != null && argument.isConstant();
    }

    @Override
    public String toString() {
        return "string-length(" + (argument == null ? "" : argument.toString()) + ")";
    }
}
