package lib.shared.core.runtime.port.system.xml;

/**
 * Iterator that starts from the current node of a context.
 */


final class NodeSetIterator extends PositionIterator {

    private AbstractNodeCursor cursor;

    /**
     * Create an iterator from the current node of the given context
     *
     */

    public NodeSetIterator(PositionIterator context) {
        super(context.getContext());
        NodeCursor source = context;
        AbstractNodeCursor j;
        // A context that was not started yet is advanced on a copy
        if (context.getIndex() == 0 && !(source = context.copy()).advance()) {
            j = null;
        } else {
            j = source.getCurrent();
        }
        cursor = j;
        // Only a cursor with children is kept, and it is copied so later moves of the source do not
        // affect it.
        if (j != null && j.skipElement()) {
            cursor = cursor.copy();
        } else {
            cursor = null;
        }
    }

    /**
     * Copy constructor
     */

    private NodeSetIterator(NodeSetIterator base) {
        super(base);
        AbstractNodeCursor baseCursor = base.cursor;
        // The copy detaches its own cursor so the two iterators move independently.
        cursor = baseCursor == null ? null : baseCursor.copy();
    }

    /**
     * Get the current node in the iteration
     */

    @Override
    public final AbstractNodeCursor getCurrent() {
        // Nothing is current until iteration has started.
        if (getIndex() == 0) {
            return null;
        }
        return cursor;
    }

    /**
     * Create a new copy of this iterator
     */

    @Override
    public final NodeCursor copy() {
        return new NodeSetIterator(this);
    }

    @Override
    public final boolean matches() {
        if (cursor == null) {
            return false;
        } else if (getIndex() == 0) {
            // The first step descends into the cursor's children; later steps move to the next
            // sibling node.
            return cursor.descend();
        }
        else {
            return cursor.moveToNextNode();
        }
    }

}
