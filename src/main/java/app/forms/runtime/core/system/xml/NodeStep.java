/*
 * Axis step whose isTrue moves its node and reports whether the move worked: at position 0 it
 * calls moveUp(), otherwise nextChild(). copy builds a new step through the private copy
 * constructor.
 */
package app.forms.runtime.core.system.xml;

final class NodeStep extends AbstractAxisStep {
    private NodeStep(NodeStep other) {
        super(other, true);
    }

    public NodeStep(EvalContext context) {
        super(context);
    }

    @Override
    public final boolean isTrue() {
        if (this.getPosition() == 0) {
            if (this.node.moveUp()) {
                return true;
            }
        } else if (this.node.nextChild()) {
            return true;
        }

        return false;
    }

    @Override
    public final ItemIterable copy() {
        return new NodeStep(this);
    }
}
