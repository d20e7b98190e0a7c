package lib.shared.core.runtime.port.system.xml;

/** XPath "a or b": true when either operand is; the right one is evaluated only when needed. */
final class OrOperator extends BooleanExpr {
    OrOperator(Expression left, Expression right) {
        super(left, right);
    }

    @Override
    public boolean booleanValue() {
        return isConstant() && (left.booleanValue() || right.booleanValue());
    }

    @Override
    public boolean matches(PositionIterator iter) {
        // Short-circuit: right is matched only when left does not match.
        return left.matches(iter) || right.matches(iter);
    }

    @Override
    protected String getOperator() {
        return "or";
    }
}
