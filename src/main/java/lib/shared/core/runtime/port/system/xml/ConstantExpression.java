package lib.shared.core.runtime.port.system.xml;

/** An XPath number literal, or a numeric expression folded to its constant value. */
final class ConstantExpression extends Expression {
    private final double value;

    ConstantExpression(double value) {
        this.value = value;
    }

    @Override
    public int getReturnType() {
        return NUMBER;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        // Boxed as a Double, which is the number type every XPath NUMBER result uses.
        return value;
    }

    @Override
    boolean isConstant() {
        // Always constant, so an enclosing expression can fold itself when all its operands are
        // constants.
        return true;
    }

    @Override
    public double toDouble() {
        return value;
    }

    @Override
    public String toString() {
        // Prints in XPath number form, so the text can be parsed back as a literal.
        return toXPathString(value);
    }
}
