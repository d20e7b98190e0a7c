package lib.shared.core.runtime.port.system.xml;

/** XPath "a mod b": the remainder of the truncating division (as Java's %) of the operands as numbers. */
final class ModExpression extends AbstractBinaryExpression {
    ModExpression(Expression left, Expression right) {
        super(left, right);
    }

    @Override
    public double numberValue(PositionIterator iter) {
        double a = left.numberValue(iter);
        double b = right.numberValue(iter);
        // The sign follows the dividend: 5 mod -2 is 1 and -5 mod 2 is -1. A zero divisor gives
        // NaN.
        return a % b;
    }

    @Override
    public double toDouble() {
        if (!isConstant()) {
            return 0.0;
        }
        double a = left.toDouble();
        double b = right.toDouble();
        return a % b;
    }

    @Override
    protected String getOperator() {
        return "mod";
    }
}
