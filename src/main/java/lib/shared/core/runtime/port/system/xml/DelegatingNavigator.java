/*
 * Wraps another node cursor and forwards every query and move to it. The wrapped cursor comes from
 * the factory's node as a DocumentNavigator when this class and RawFilter share a module, and from
 * the factory's newCursor otherwise. Copies keep the same factory but get their own copy of the
 * wrapped cursor, so moving one copy does not move the other. Methods that take a second cursor
 * unwrap it when it is also a DelegatingNavigator, so the two wrapped cursors are compared
 * directly.
 */
package lib.shared.core.runtime.port.system.xml;


class DelegatingNavigator extends AbstractNodeCursor implements
        ExpressionProvider {

    /**
     * Computed once when the class loads; it picks which cursor kind the public constructor
     * builds.
     */
    private static boolean sameTypeInfo = DelegatingNavigator.class.getModule() == RawFilter.class.getModule();

    private DelegatingNavigator(DelegatingNavigator other) {
        this.source = other.source;
        // The wrapped cursor is copied so the new wrapper moves on its own while sharing the
        // source.
        this.delegate = other.delegate.copy();
    }

    public DelegatingNavigator(CursorFactory source) {
        this.source = source;
        if (sameTypeInfo)
            this.delegate = new DocumentNavigator(source.getNode());
        else
            this.delegate = source.newCursor();
    }

    @Override
    public XmlNode getExpression() {
        // Requires the wrapped cursor to also be an ExpressionProvider; otherwise the cast throws
        // ClassCastException.
        return ((ExpressionProvider) delegate).getExpression();
    }

    @Override
    public boolean descend() {
        return delegate.descend();
    }

    @Override
    public int getNodeType() {
        return delegate.getNodeType();
    }

    @Override
    public String getValue() {
        return delegate.getValue();
    }

    @Override
    public boolean containsNode(AbstractNodeCursor other) {
        // The other wrapper is unwrapped because the wrapped cursor compares against cursors of
        // its own kind; any other cursor is passed through as given.
        DelegatingNavigator another = (other instanceof DelegatingNavigator) ? (DelegatingNavigator) other
                : null;
        if (another != null)
            return delegate.containsNode(another.delegate);
        return delegate.containsNode(other);
    }

    @Override
    public int compareDocumentOrder(AbstractNodeCursor other) {
        DelegatingNavigator another = (other instanceof DelegatingNavigator) ? (DelegatingNavigator) other
                : null;
        if (another != null)
            return delegate.compareDocumentOrder(another.delegate);
        return delegate.compareDocumentOrder(other);
    }

    @Override
    public String getLocalName() {
        return delegate.getLocalName();
    }

    @Override
    public boolean moveToNextAttribute() {
        return delegate.moveToNextAttribute();
    }

    @Override
    public boolean isSameNode(AbstractNodeCursor other) {
        DelegatingNavigator another = (other instanceof DelegatingNavigator) ? (DelegatingNavigator) other
                : null;
        // Same unwrapping as containsNode, so two wrappers over equal positions count as the same
        // node.
        AbstractNodeCursor temp = delegate;
        if (another != null)
            return temp.isSameNode(another.delegate);
        return temp.isSameNode(other);
    }

    @Override
    public String getLanguage() {
        return delegate.getLanguage();
    }

    @Override
    public String getNamespaceUri() {
        return delegate.getNamespaceUri();
    }

    @Override
    public boolean moveToLocalName(String name) {
        return delegate.moveToLocalName(name);
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public boolean moveToNode(AbstractNodeCursor node) {
        DelegatingNavigator another = (node instanceof DelegatingNavigator) ? (DelegatingNavigator) node
                : null;
        AbstractNodeCursor temp = delegate;
        // Moving to another wrapper positions this wrapped cursor at that wrapper's wrapped
        // cursor.
        if (another != null)
            return temp.moveToNode(another.delegate);
        return temp.moveToNode(node);
    }

    @Override
    public boolean moveToQualifiedName(String name, String namespaceURI) {
        return delegate.moveToQualifiedName(name, namespaceURI);
    }

    @Override
    public boolean skipElement() {
        return delegate.skipElement();
    }

    @Override
    public boolean moveToNextContent() {
        return delegate.moveToNextContent();
    }

    @Override
    public boolean moveToNextNode() {
        return delegate.moveToNextNode();
    }

    @Override
    public void skipAll() {
        delegate.skipAll();
    }

    @Override
    public AbstractNodeCursor copy() {
        return new DelegatingNavigator(this);
    }

    @Override
    public boolean hasAttributes() {
        return delegate.hasAttributes();
    }

    @Override
    public boolean moveToChild(int index) {
        return delegate.moveToChild(index);
    }

    @Override
    public boolean moveToNext() {
        return delegate.moveToNext();
    }

    @Override
    public boolean moveToNamespace(int index) {
        return delegate.moveToNamespace(index);
    }

    @Override
    public boolean moveToPrefix(String name) {
        return delegate.moveToPrefix(name);
    }

    private CursorFactory source;
    private AbstractNodeCursor delegate;
}
