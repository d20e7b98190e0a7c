package app.forms.runtime.core.system.xml;

/**
 * Makes the composite content automata of a DTD: the choice of two automata (either one) and
 * their sequence (the first, then the second).
 */
final class UniquenessRule
{
    /**
     * Every automaton made here is given this same owner.
     */
    private final BlockCopier owner;

    public UniquenessRule(BlockCopier owner)
    {
        this.owner = owner;
    }

    /** The choice of left and right. */
    public RasterFactory intersect(RasterFactory left, RasterFactory right)
    {
        // Both operands are kept as given, so either branch may be taken.
        return new OrExpression2(owner, left, right);
    }

    /** The sequence of left, then right. */
    public RasterFactory union(RasterFactory left, RasterFactory right)
    {
        // Left must be matched in full before right is tried.
        return new AndExpression(owner, left, right);
    }
}
