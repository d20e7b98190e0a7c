/*
 * Reads every node of the given sources once, at construction, and keeps a copy of each current
 * cursor rather than the cursor itself. The nodes are then sorted into document order and repeats
 * are dropped. After that, advancing moves an index over the stored list, and copies of the
 * iterator share that list.
 */
package lib.shared.core.runtime.port.system.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * The nodes of one or more node sets in document order, each node once: all nodes are read at
 * construction, sorted and freed of duplicates.
 */
final class SortedNodeIterator extends PositionIterator {
    private final List<AbstractNodeCursor> nodes;

    SortedNodeIterator(PositionIterator... sources) {
        // The context comes from the first source, so at least one source must be given; with
        // none, sources[0] throws ArrayIndexOutOfBoundsException.
        super(sources[0].getContext());
        List<AbstractNodeCursor> all = new ArrayList<>();
        for (PositionIterator source : sources) {
            while (source.advance()) {
                all.add(source.getCurrent().copy());
            }
        }
        all.sort(new NodeOrderComparator2());
        nodes = new ArrayList<>();
        for (AbstractNodeCursor node : all) {
            // Sorting puts repeats of a node next to each other, so only the last kept node needs
            // comparing: a, b, b, c keeps a, b, c.
            if (nodes.isEmpty() || !nodes.get(nodes.size() - 1).isSameNode(node)) {
                nodes.add(node);
            }
        }
    }

    /**
     * Shares the finished node list; the position comes from other through super.
     */
    private SortedNodeIterator(SortedNodeIterator other) {
        super(other);
        this.nodes = other.nodes;
    }

    @Override
    public boolean matches() {
        return getIndex() < nodes.size();
    }

    @Override
    public AbstractNodeCursor getCurrent() {
        // The index counts the nodes advanced over, so current is null before the first advance
        // and index 1 gives nodes[0].
        return getIndex() == 0 ? null : nodes.get(getIndex() - 1);
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public NodeCursor copy() {
        return new SortedNodeIterator(this);
    }
}
