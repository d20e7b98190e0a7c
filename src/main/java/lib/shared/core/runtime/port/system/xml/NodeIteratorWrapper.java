/*
 * Adapts a plain NodeCursor to PositionIterator: the current node is read from the cursor, and
 * matches advances it.
 */
package lib.shared.core.runtime.port.system.xml;

final class NodeIteratorWrapper extends PositionIterator {
    private NodeCursor cursor;

    public NodeIteratorWrapper(NodeCursor iterator, NamespaceSupport context) {
        super(context);
        this.cursor = iterator;
    }

    private NodeIteratorWrapper(NodeIteratorWrapper iterator) {
        super(iterator);
        // The copy holds cursor.copy() rather than the original cursor reference.
        this.cursor = iterator.cursor.copy();
    }

    @Override
    public final AbstractNodeCursor getCurrent() {
        return this.cursor.getCurrent();
    }

    @Override
    public final NodeCursor copy() {
        return new NodeIteratorWrapper(this);
    }

    @Override
    public final boolean matches() {
        return this.cursor.advance();
    }
}
