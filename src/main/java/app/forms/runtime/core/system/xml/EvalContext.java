package app.forms.runtime.core.system.xml;

/**
 * The base of the node iterators an XPath expression is evaluated with: it carries the
 * namespace context the expression resolves prefixes in, and counts the position (1-based) of
 * the node reached. Subclasses say in moveNextCore whether there is a next node.
 */
public abstract class EvalContext extends ItemIterable {
    private NamespaceContext namespaceContext;
    private int position;

    protected EvalContext(NamespaceContext namespaceContext) {
        this.namespaceContext = namespaceContext;
    }

    /** A copy of other at the same position, with the same namespace context. */
    protected EvalContext(EvalContext other) {
        this.namespaceContext = other.namespaceContext;
        // The copy goes on counting from the same position.
        this.position = other.position;
    }

    public NamespaceContext getNamespaceContext() {
        return namespaceContext;
    }

    /** The 1-based position of the node reached; 0 before the first move. */
    @Override
    public int getPosition() {
        return position;
    }

    /** True when there is a node after the current one; moveNext then counts it. */
    public abstract boolean moveNextCore();

    @Override
    public final boolean moveNext() {
        // Only a successful move counts; at the end the position stays on the last node, e.g.
        // three nodes give 1, 2, 3, then false with 3 kept.
        if (!moveNextCore()) {
            return false;
        }
        position++;
        return true;
    }
}
