/*
 * Axis step that treats position 0 specially: isTrue holds only when getPosition() is 0, while
 * getCurrent then returns null and returns the node at any other position.
 */
package app.forms.runtime.core.system.xml;

class NodeTypeStep extends AbstractAxisStep {
    protected NodeTypeStep(NodeTypeStep other) {
        super(other, true);
    }

    public NodeTypeStep(EvalContext context) {
        super(context);
    }

    public NodeTypeStep(NodeValue node, NamespaceContext context) {
        super(node, context);
    }

    @Override
    public NodeValue getCurrent() {
        return this.getPosition() == 0 ? null : this.node;
    }

    @Override
    public boolean isTrue() {
        return this.getPosition() == 0;
    }

    @Override
    public ItemIterable copy() {
        return new NodeTypeStep(this);
    }
}
