/*
 * Lazily collects the nodes reached by repeatedly moving a copy of the context's current node with
 * moveToNext, then replays them one per matches() call, starting from the end of the list. The
 * list is built on first use by getCount or matches. Copies share the built list but keep their
 * own remaining counter.
 */
package lib.shared.core.runtime.port.system.xml;



final class NodeSetIterator2 extends PeekingCursor {
    private AbstractNodeCursor sourceIterator;
    private NodeList2 nodes;
    private int remaining;

    public NodeSetIterator2(PositionIterator node) {
        super(node);
        this.sourceIterator = node.getCurrent().copy();
    }

    private NodeSetIterator2(NodeSetIterator2 source) {
        super(source, true);
        this.sourceIterator = source.sourceIterator;
        NodeList2 nodeList2 = source.nodes;
        if (nodeList2 != null) {
            this.nodes = nodeList2;
        }

        this.remaining = source.remaining;
    }

    private void loadNodes() {
        this.nodes = new NodeList2();

        // The start node itself is not added; collection stops when moveToNext fails or the
        // cursor's node type is 0.
        for (AbstractNodeCursor clone = this.sourceIterator.copy(); clone.getNodeType() != 0 && clone.moveToNext(); this.nodes.add(clone.copy())) {
            ;
        }

        // remaining counts the collected nodes not yet handed out.
        this.remaining = this.nodes.size();
    }

    @Override
    public final int getCount() {
        if (this.nodes == null) {
            this.loadNodes();
        }

        return this.nodes.size();
    }

    @Override
    public final NodeCursor copy() {
        return new NodeSetIterator2(this);
    }

    @Override
    public final boolean isLast() {
        return true;
    }

    @Override
    public final boolean matches() {
        if (this.nodes == null) {
            this.loadNodes();
        }

        if (this.remaining == 0) {
            return false;
        } else {
            // collected nodes are handed out from last to first
            this.value.moveToNode((AbstractNodeCursor) this.nodes.get(--this.remaining));
            return true;
        }
    }
}
