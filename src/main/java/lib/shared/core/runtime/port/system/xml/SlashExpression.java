package lib.shared.core.runtime.port.system.xml;

/**
 * XPath "a/b": the step (or filtered step) b applied to every node of a. When the result can hold
 * nodes out of document order or twice, it is sorted and freed of duplicates.
 */
final class SlashExpression extends PathExpression {
    private Expression left;
    private PathExpression right;

    SlashExpression(Expression left, PathExpression right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        PositionIterator nodes = left.iterate(iter);
        ChainedIterator result = new ChainedIterator(nodes, right);
        // In this case the result needs no sorting and streams as it goes. Otherwise
        // SortedNodeIterator reads all of it up front to order it and drop duplicates.
        if (left.isContextIndependent() && right.isSubtree()) {
            return result;
        }
        return new SortedNodeIterator(result);
    }

    @Override
    public Expression simplify() {
        left = left.simplify();
        Expression simplified = right.simplify();
        // right must stay a PathExpression; a simplification to anything else is discarded and the
        // old right is kept.
        if (simplified instanceof PathExpression) {
            right = (PathExpression) simplified;
        }
        return this;
    }

    @Override
    boolean isContextIndependent() {
        return left.isContextIndependent() && right.isContextIndependent();
    }

    @Override
    boolean isSubtree() {
        // Only a path on the left can form a subtree; any other expression there makes this false.
        return left instanceof PathExpression && ((PathExpression) left).isSubtree() && right.isSubtree();
    }

    @Override
    public String toString() {
        return left + "/" + right;
    }
}
