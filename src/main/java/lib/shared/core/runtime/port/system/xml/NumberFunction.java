package lib.shared.core.runtime.port.system.xml;

/**
 * XPath number(object?): the number value of the argument, or of the context node's string value
 * when there is none; text that is not a number gives NaN.
 */
final class NumberFunction extends XPathFunction {
    private final Expression argument;

    NumberFunction(ArgumentList args) {
        // A second argument is rejected here, so evaluate sees at most one.
        if (args != null && args.getNext() != null) {
            throw new FunctionArgumentException("number takes 1 or zero args");
        }
        argument = args == null ? null : args.getExpression();
    }

    @Override
    public int getReturnType() {
        return NUMBER;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        if (argument != null) {
            return argument.numberValue(iter);
        }
        String s = iter.getCurrent().getValue().trim();
        // Only plain decimals with an optional leading minus are numbers once trimmed: "12", "-3."
        // and ".5" parse, while "+1", "1e3" or "" give NaN.
        return s.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)") ? Double.parseDouble(s) : Double.NaN;
    }

    @Override
    boolean isConstant() {
        // Without an argument the value depends on the context node, so the call is never
        // constant.
        return argument != null && argument.isConstant();
    }

    @Override
    public String toString() {
        return "number(" + (argument == null ? "" : argument.toString()) + ")";
    }
}
