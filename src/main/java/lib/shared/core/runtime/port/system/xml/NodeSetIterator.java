package lib.shared.core.runtime.port.system.xml;

/**
 * Iterator that starts from the current node of a context.
 */


final class NodeSetIterator extends Candidate {

    private AbstractNodeCursor cursor;

    /**
     * Create an iterator from the current node of the given context
     *
     */

    public NodeSetIterator(Candidate context) {
        super(context.getContext());
        NodeCursor source = context;
        AbstractNodeCursor j;
        // A context that was not started yet is advanced on a copy
        if (context.getCount() == 0 && !(source = context.duplicate()).advance()) {
            j = null;
        } else {
            j = source.moveToNextContent();
        }
        cursor = j;
        // Only a positioned cursor is kept, and it is detached so later moves of the source do not
        // affect it.
        if (j != null && j.isPositioned()) {
            cursor = cursor.detach();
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
        cursor = baseCursor == null ? null : baseCursor.detach();
    }

    /**
     * Get the current node in the iteration
     */

    @Override
    public final AbstractNodeCursor moveToNextContent() {
        // Nothing is current until iteration has started.
        if (getCount() == 0) {
            return null;
        }
        return cursor;
    }

    /**
     * Create a new copy of this iterator
     */

    @Override
    public final NodeCursor duplicate() {
        return new NodeSetIterator(this);
    }

    @Override
    public final boolean hasChildren() {
        if (cursor == null) {
            return false;
        } else if (getCount() == 0) {
            // The first step descends into the cursor's children; later steps move to the next
            // sibling node.
            return cursor.descend();
        }
        else {
            return cursor.moveToNextNode();
        }
    }

}
