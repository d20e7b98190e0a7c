package app.forms.runtime.core.system.xml;

/**
 * Gives a plain node iterator the namespace context of an XPath evaluation, so a node set from
 * any source can be used where an EvalContext is expected. Moving this adapter moves the source.
 */
final class NodeSetAdapter extends EvalContext
{
    private final ItemIterable source;

    NodeSetAdapter(ItemIterable source, NamespaceContext namespaceContext)
    {
        super(namespaceContext);
        this.source = source;
    }

    /** A copy at the same position, over a copy of the source. */
    private NodeSetAdapter(NodeSetAdapter other)
    {
        super(other);
        // The copy gets its own source from source.copy() rather than sharing this one, because
        // moving an adapter moves its source.
        this.source = other.source.copy();
    }

    @Override
    public ItemIterable copy()
    {
        return new NodeSetAdapter(this);
    }

    @Override
    public boolean moveNextCore()
    {
        // Moves the wrapped source itself; the namespace context plays no part in moving.
        return source.moveNext();
    }

    @Override
    public NodeValue getCurrent()
    {
        return source.getCurrent();
    }
}
