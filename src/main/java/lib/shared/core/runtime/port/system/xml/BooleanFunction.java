/*
 * Takes exactly one argument and evaluates it by asking that expression whether it matches the
 * given context, so the truth test itself lives in the argument's matches method.
 */
package lib.shared.core.runtime.port.system.xml;

/** XPath boolean(object): the XPath truth of its one argument. */
final class BooleanFunction extends XPathFunction {
    private final Expression argument;

    BooleanFunction(ArgumentList args) {
        // A null list means no argument, and a non-null next entry means two or more.
        if (args == null || args.getNext() != null) {
            throw new FunctionArgumentException("boolean takes 1 arg");
        }
        argument = args.getExpression();
    }

    @Override
    public int getReturnType() {
        return BOOLEAN;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        return argument.matches(iter);
    }

    @Override
    boolean isConstant() {
        // Constant exactly when its argument is.
        return argument.isConstant();
    }

    @Override
    public String toString() {
        return "boolean(" + argument + ")";
    }
}
