package lib.shared.core.runtime.port.system.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * XPath ancestor-or-self axis: the root, the ancestors from the top down and the context node,
 * in document order; positions count from the context node upwards.
 */
final class AncestorOrSelfAxis extends PeekingCursor {
    private final AbstractNodeCursor start;
    private List<AbstractNodeCursor> ancestors;
    private int current;

    AncestorOrSelfAxis(PositionIterator iter) {
        super(iter);
        // A copy, so later moves of value leave the start node where it is. A null context gives
        // no nodes.
        this.start = value != null ? value.copy() : null;
    }

    private AncestorOrSelfAxis(AncestorOrSelfAxis other) {
        super(other, true);
        this.start = other.start;
        // The ancestor list is shared; collect builds a new one and nothing changes it afterwards.
        this.ancestors = other.ancestors;
        this.current = other.current;
    }

    /** The ancestors below the root, nearest first. */
    private void collect() {
        ancestors = new ArrayList<>();
        AbstractNodeCursor walker = start.copy();
        if (walker.moveToNext()) {
            // Stops at a node of type 0, so the root is never in the list.
            while (walker.getNodeType() != 0) {
                ancestors.add(walker.copy());
                if (!walker.moveToNext()) {
                    break;
                }
            }
        }
        // Counts down from the end: the farthest ancestor comes first.
        current = ancestors.size();
    }

    @Override
    public NodeCursor copy() {
        return new AncestorOrSelfAxis(this);
    }

    @Override
    public boolean isLast() {
        return true;
    }

    @Override
    public boolean matches() {
        if (start == null) {
            return false;
        }
        if (ancestors == null) {
            collect();
            // The root is given first, unless the context is itself the root; then only the
            // context node is given.
            if (start.getNodeType() != 0) {
                // skipAll climbs to the root
                value.skipAll();
                return true;
            }
        }
        if (current == -1) {
            return false;
        }
        // Post-decrement: with ancestors [parent, grandparent], calls after the root give
        // grandparent, parent, then start (at 0), leaving current at -1.
        if (current-- == 0) {
            value.moveToNode(start);
            return true;
        }
        value.moveToNode(ancestors.get(current));
        return true;
    }
}
