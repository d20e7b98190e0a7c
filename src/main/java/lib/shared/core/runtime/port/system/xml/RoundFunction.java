package lib.shared.core.runtime.port.system.xml;

/**
 * XPath round(number): the nearest whole number, halves going up (round(-2.5) is -2); NaN and
 * infinities stay as they are.
 */
final class RoundFunction extends XPathFunction {
    private final Expression argument;

    RoundFunction(ArgumentList args) {
        // Exactly one argument: a null list means none, and a next entry means two or more.
        if (args == null || args.getNext() != null) {
            throw new FunctionArgumentException("round takes 1 arg");
        }
        argument = args.getExpression();
    }

    @Override
    public int getReturnType() {
        return NUMBER;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        double d = argument.numberValue(iter);
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return d;
        }
        // Adding 0.5 and then flooring sends halves upward: 2.5 gives 3, -2.5 gives -2, and -2.6
        // gives -3.
        return Math.floor(d + 0.5);
    }

    @Override
    boolean isConstant() {
        return argument.isConstant();
    }

    @Override
    public String toString() {
        return "round(" + argument + ")";
    }
}
