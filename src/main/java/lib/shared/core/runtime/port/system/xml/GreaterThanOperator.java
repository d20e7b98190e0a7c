package lib.shared.core.runtime.port.system.xml;

/** XPath "a > b", compared as numbers; a NaN operand gives false. */
final class GreaterThanOperator extends RelationalExpression {
    GreaterThanOperator(Expression left, Expression right) {
        super(left, right);
    }

    @Override
    public boolean compare(double a, double b) {
        // Equal values give false, and so does any NaN operand.
        return a > b;
    }

    @Override
    protected String getOperator() {
        return ">";
    }
}
