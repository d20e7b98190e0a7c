/*
 * XPath unary minus: evaluate turns the operand into a number for each context and negates it.
 * simplify folds a constant operand into a ConstantExpression.
 */
package lib.shared.core.runtime.port.system.xml;

/** XPath "-a": the operand as a number, negated. */
final class NegateExpression extends Expression {
    private Expression operand;

    NegateExpression(Expression operand) {
        this.operand = operand;
    }

    @Override
    public int getReturnType() {
        return NUMBER;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        return -operand.numberValue(iter);
    }

    @Override
    public Expression simplify() {
        operand = operand.simplify();
        return isConstant() ? new ConstantExpression(toDouble()) : this;
    }

    @Override
    boolean isConstant() {
        return operand.isConstant();
    }

    @Override
    public double toDouble() {
        // Meaningful only when isConstant holds; for any other operand this gives 0.0.
        return isConstant() ? -operand.toDouble() : 0.0;
    }

    @Override
    public String toString() {
        return "- " + operand;
    }
}
