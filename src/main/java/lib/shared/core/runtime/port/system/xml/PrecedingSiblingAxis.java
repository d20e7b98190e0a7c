package lib.shared.core.runtime.port.system.xml;

/**
 * XPath preceding-sibling axis: the siblings before the context node, walked from the first
 * sibling up to the context node; positions count from the context node backwards.
 */
final class PrecedingSiblingAxis extends PeekingCursor {
    private final AbstractNodeCursor start;
    private boolean started;
    private boolean finished;

    PrecedingSiblingAxis(PositionIterator iter) {
        super(iter);
        // Kept as a copy, so the context node can still be recognised after value has moved along
        // the siblings.
        this.start = value != null ? value.copy() : null;
    }

    private PrecedingSiblingAxis(PrecedingSiblingAxis other) {
        super(other, true);
        // The copy shares start, which this class only compares and never moves.
        this.start = other.start;
        this.started = other.started;
        this.finished = other.finished;
    }

    @Override
    public NodeCursor copy() {
        return new PrecedingSiblingAxis(this);
    }

    @Override
    public boolean isLast() {
        return true;
    }

    @Override
    public boolean matches() {
        if (finished) {
            return false;
        }
        if (!started) {
            started = true;
            int nodeType = value.getNodeType();
            // attribute (2) and namespace (3) nodes have no siblings
            if (nodeType == 2 || nodeType == 3) {
                finished = true;
                return false;
            }
            // moveToNextContent goes to the first sibling
            value.moveToNextContent();
        } else if (!value.moveToNextNode()) {
            finished = true;
            return false;
        }
        // Reaching the context node ends the walk without reporting it, so a first or only child
        // gives no nodes.
        if (value.isSameNode(start)) {
            finished = true;
            return false;
        }
        return true;
    }
}
