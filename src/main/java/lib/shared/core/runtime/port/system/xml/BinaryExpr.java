package lib.shared.core.runtime.port.system.xml;

/**
 * An XPath expression of two operands joined by an operator (and, or, =, !=, <, +, div ...).
 * simplify() simplifies both operands in place; the whole is constant when both operands are.
 */
abstract class BinaryExpr extends Expression {
    protected Expression left;
    protected Expression right;

    BinaryExpr(Expression left, Expression right) {
        this.left = left;
        this.right = right;
    }

    /** The operator as it stands between the operands in the expression text. */
    protected abstract String getOperator();

    @Override
    public Expression simplify() {
        // The operands are replaced in place and this node is returned, never a folded constant.
        left = left.simplify();
        right = right.simplify();
        return this;
    }

    @Override
    boolean isConstant() {
        return left.isConstant() && right.isConstant();
    }

    @Override
    public String toString() {
        // Single spaces and no parentheses: "(a + b) * c" and "a + b * c" print alike.
        return left.toString() + ' ' + getOperator() + ' ' + right.toString();
    }
}
