package lib.shared.core.runtime.port.system.xml;

/** XPath namespace axis: the namespace nodes in scope on the context element. */
final class NamespaceAxis extends PeekingCursor {
    NamespaceAxis(PositionIterator iter) {
        super(iter);
    }

    private NamespaceAxis(NamespaceAxis other) {
        super(other, true);
    }

    @Override
    public NodeCursor copy() {
        return new NamespaceAxis(this);
    }

    /**
     * The first call, at index 0, moves to the first namespace node and later calls advance; false
     * ends the axis.
     */
    @Override
    public boolean matches() {
        // hasChildren moves to the first namespace node, moveToNextNamespace to the following ones
        return getIndex() == 0 ? value.hasChildren() : value.moveToNextNamespace();
    }
}
