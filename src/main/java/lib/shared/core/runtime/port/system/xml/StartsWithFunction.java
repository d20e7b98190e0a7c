/*
 * Evaluates both arguments as strings against the same context and tests the first with
 * String.startsWith, so an empty second argument always gives true.
 */
package lib.shared.core.runtime.port.system.xml;

/** XPath starts-with(string, string): true when the first string begins with the second. */
final class StartsWithFunction extends XPathFunction {
    private final Expression text;
    private final Expression prefix;

    StartsWithFunction(ArgumentList args) {
        // Exactly two arguments are accepted; one argument, or three and more, are refused when
        // the call is built, not when it is evaluated.
        if (args == null || args.getNext() == null || args.getNext().getNext() != null) {
            throw new FunctionArgumentException("starts-with takes 2 args");
        }
        text = args.getExpression();
        prefix = args.getNext().getExpression();
    }

    @Override
    public int getReturnType() {
        return BOOLEAN;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        return text.stringValue(iter).startsWith(prefix.stringValue(iter));
    }

    @Override
    boolean isConstant() {
        return text.isConstant() && prefix.isConstant();
    }

    @Override
    public String toString() {
        return "starts-with(" + text + "," + prefix + ")";
    }
}
