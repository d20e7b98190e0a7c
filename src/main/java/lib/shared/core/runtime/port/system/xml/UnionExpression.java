/*
 * Builds a SortedNodeIterator from the node iterators of two operand expressions, both run against
 * the same context.
 */
package lib.shared.core.runtime.port.system.xml;

/** XPath "a | b": the nodes of both node sets, in document order, each once. */
final class UnionExpression extends PathExpression {
    private Expression left;
    private Expression right;

    UnionExpression(Expression left, Expression right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        return new SortedNodeIterator(left.iterate(iter), right.iterate(iter));
    }

    @Override
    public Expression simplify() {
        // Simplifies the operands in place and returns this same node, so the union itself is
        // never folded away.
        left = left.simplify();
        right = right.simplify();
        return this;
    }

    @Override
    boolean isContextIndependent() {
        return left.isContextIndependent() && right.isContextIndependent();
    }

    @Override
    boolean isSubtree() {
        // True only when both operands are path expressions that report subtree; any other
        // expression type on either side gives false.
        return left instanceof PathExpression && ((PathExpression) left).isSubtree()
                && right instanceof PathExpression && ((PathExpression) right).isSubtree();
    }

    @Override
    public String toString() {
        return left + " | " + right;
    }
}
