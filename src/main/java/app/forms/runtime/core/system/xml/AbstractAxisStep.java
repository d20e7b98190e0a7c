package app.forms.runtime.core.system.xml;

/**
 * Base of the XPath axis iterators that walk one navigator (node) from a context node. Built from
 * a context iterator that has not moved yet, it moves that iterator once and reports its node as
 * the first result without asking isTrue; after that each move asks isTrue, which moves node.
 */
abstract class AbstractAxisStep extends EvalContext
{
    /** The navigator the axis moves; a copy of the context node. */
    protected NodeValue node;
    private boolean skipFirst;

    protected AbstractAxisStep(EvalContext context)
    {
        super(context.getNamespaceContext());
        // Position 0 means the context has not moved yet. It is moved once here, and the first
        // moveNextCore reports that node without calling isTrue.
        if (context.getPosition() == 0)
        {
            skipFirst = true;
            context.moveNext();
        }
        // An empty context leaves node null, so the first move returns false.
        if (context.getPosition() > 0 && context.getCurrent() != null)
            node = context.getCurrent().copy();
    }

    /** A copy of other at the same position; clone copies its navigator as well. */
    protected AbstractAxisStep(AbstractAxisStep other, boolean clone)
    {
        super(other);
        if (other.node != null)
            node = clone ? other.node.copy() : other.node;
        skipFirst = other.skipFirst;
    }

    protected AbstractAxisStep(NodeValue node, NamespaceContext context)
    {
        super(context);
        this.node = node.copy();
    }

    /** Moves node to the axis' next node; false when there is none. */
    public abstract boolean isTrue();

    @Override
    public boolean moveNextCore()
    {
        if (skipFirst)
        {
            skipFirst = false;
            return node != null;
        }
        return isTrue();
    }

    @Override
    public NodeValue getCurrent()
    {
        // No current node before the first move.
        return getPosition() == 0 ? null : node;
    }
}
