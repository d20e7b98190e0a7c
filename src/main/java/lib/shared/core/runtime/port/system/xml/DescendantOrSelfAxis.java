/*
 * Walks the shared cursor value one step per matches call, in document order. depth counts the
 * levels below the start node, so the walk ends when it climbs back to that node. For a start A
 * with children B and C, the calls yield A, then B, then C; the next call climbs to A and returns
 * false.
 */
package lib.shared.core.runtime.port.system.xml;

/** XPath descendant-or-self axis: the context node, then the nodes below it, in document order. */
final class DescendantOrSelfAxis extends PeekingCursor {
    private int depth;
    private boolean finished;

    DescendantOrSelfAxis(PositionIterator iter) {
        super(iter);
    }

    /**
     * Depth and finished are copied so the copy resumes from the same point.
     */
    private DescendantOrSelfAxis(DescendantOrSelfAxis other) {
        super(other, true);
        this.depth = other.depth;
        this.finished = other.finished;
    }

    @Override
    public NodeCursor copy() {
        return new DescendantOrSelfAxis(this);
    }

    @Override
    public boolean matches() {
        if (finished) {
            return false;
        }
        // The first call returns the context node without moving the cursor.
        if (getIndex() == 0) {
            // the context node itself comes first
            return true;
        }
        if (value.descend()) {
            depth++;
            return true;
        }
        // With no child, try the next sibling and otherwise climb one level; at depth 0 the walk
        // is back at the start node, whose siblings are never visited.
        while (depth != 0) {
            if (value.moveToNextNode()) {
                return true;
            }
            // At depth above 0 a parent must exist, so failing to reach it means the tree changed
            // during the walk.
            if (!value.moveToNext()) {
                throw new IllegalStateException("Current node is removed while it should not be.");
            }
            depth--;
        }
        finished = true;
        return false;
    }
}
