package app.forms.runtime.core.system.xml;

/**
 * The ANY content automaton of a DTD: any child element is accepted, any number of times, and
 * the element may end at any point.
 */
final class ValidatorSet extends RasterFactory
{
    public ValidatorSet(BlockCopier owner)
    {
        super(owner);
    }

    @Override
    public final boolean isRestricted()
    {
        // Any child is accepted, so this automaton reports itself as restricted.
        return true;
    }

    @Override
    public final RasterFactory getEmptyNode()
    {
        // The state for an empty match is the owner's resolver.
        return getOwner().getResolver();
    }

    @Override
    public final RasterFactory parseValue(String value)
    {
        // Every child name leads back to this same automaton, so no sequence of children can fail.
        return this;
    }
}
