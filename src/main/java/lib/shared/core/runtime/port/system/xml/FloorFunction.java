/*
 * Evaluates XPath floor on its single argument expression: the constructor rejects no arguments or
 * more than one, and evaluate converts the argument to a number in the given context and rounds it
 * down.
 */
package lib.shared.core.runtime.port.system.xml;

/** XPath floor(number): the largest whole number not above the argument. */
final class FloorFunction extends XPathFunction {
    private final Expression argument;

    FloorFunction(ArgumentList args) {
        if (args == null || args.getNext() != null) {
            throw new FunctionArgumentException("floor takes 1 arg");
        }
        argument = args.getExpression();
    }

    @Override
    public int getReturnType() {
        return NUMBER;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        // Math.floor gives -3.0 for -2.5 and leaves NaN and infinities unchanged.
        return Math.floor(argument.numberValue(iter));
    }

    @Override
    boolean isConstant() {
        return argument.isConstant();
    }

    @Override
    public String toString() {
        return "floor(" + argument + ")";
    }
}
