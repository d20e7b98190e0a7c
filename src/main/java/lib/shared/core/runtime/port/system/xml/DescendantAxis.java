package lib.shared.core.runtime.port.system.xml;

/** XPath descendant axis: the nodes below the context node, in document order. */
final class DescendantAxis extends PeekingCursor {
    /**
     * depth is how many levels below the start node the cursor stands. At 0 the cursor is back on
     * the start node and must not go to its siblings.
     */
    private int depth;
    /**
     * Once the walk is done it stays done, so further calls do not restart from the start node.
     */
    private boolean finished;

    DescendantAxis(PositionIterator iter) {
        super(iter);
    }

    private DescendantAxis(DescendantAxis other) {
        super(other, true);
        // A copy resumes at the same depth and done state as the original.
        this.depth = other.depth;
        this.finished = other.finished;
    }

    @Override
    public NodeCursor copy() {
        return new DescendantAxis(this);
    }

    @Override
    public boolean matches() {
        if (finished) {
            return false;
        }
        // first child, else the next sibling of this node or of the nearest ancestor below the start
        if (value.descend()) {
            depth++;
            return true;
        }
        while (depth != 0) {
            if (value.moveToNextNode()) {
                return true;
            }
            // Climbing one level to retry the parent's next sibling. A failed move to the parent
            // inside the subtree means the tree changed under the cursor.
            if (!value.moveToNext()) {
                throw new IllegalStateException("Current node is removed while it should not be.");
            }
            depth--;
        }
        finished = true;
        return false;
    }
}
