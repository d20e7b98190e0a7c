package lib.shared.core.runtime.port.system.xml;

/**
 * The context a compiled expression is evaluated on: one node, already current (position 1),
 * and nothing after it.
 */
final class FontRecord extends PathIterator2 {
    FontRecord(AbstractNodeCursor node, NamespaceSupport namespaces) {
        super(node, namespaces);
    }

    private FontRecord(FontRecord other) {
        super(other);
    }

    @Override
    public NodeCursor copy() {
        return new FontRecord(this);
    }

    @Override
    public boolean matches() {
        // Always false; the single node is already current.
        return false;
    }

    @Override
    public int getIndex() {
        return 1;
    }

    @Override
    public AbstractNodeCursor getCurrent() {
        // The node passed in, with no advance needed to reach it.
        return value;
    }
}
