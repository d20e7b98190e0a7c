package app.forms.runtime.core.system.xml;

/**
 * The nodes of an axis that pass a step's node test, in the axis order, resolving prefixes in
 * the axis iterator's namespace context.
 */
final class NodeTestIterator extends EvalContext {
    private final EvalContext axis;
    private final AbstractStepExpression test;

    NodeTestIterator(EvalContext axis, AbstractStepExpression test) {
        super(axis.getNamespaceContext());
        this.axis = axis;
        this.test = test;
    }

    private NodeTestIterator(NodeTestIterator other) {
        super(other);
        // The axis is copied so the copy can advance on its own; the test holds no position and is
        // shared.
        this.axis = (EvalContext) other.axis.copy();
        this.test = other.test;
    }

    @Override
    public ItemIterable copy() {
        return new NodeTestIterator(this);
    }

    @Override
    public boolean moveNextCore() {
        // Nodes that fail the test are skipped; false once the axis runs out.
        while (this.axis.moveNext()) {
            // Prefixes resolve in this iterator's context, which the constructor took from the
            // axis.
            if (this.test.matchesNode(getNamespaceContext(), this.axis.getCurrent())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public NodeValue getCurrent() {
        return this.axis.getCurrent();
    }
}
