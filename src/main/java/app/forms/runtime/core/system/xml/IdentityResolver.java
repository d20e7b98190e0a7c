package app.forms.runtime.core.system.xml;

/**
 * The empty content automaton of a DTD: nothing (more) is expected. The element may end here;
 * any further child element fails.
 */
final class IdentityResolver extends RasterFactory
{
    public IdentityResolver(BlockCopier owner)
    {
        super(owner);
    }

    @Override
    public final boolean isRestricted()
    {
        return true;
    }

    @Override
    public final RasterFactory getEmptyNode()
    {
        // Already empty, so its empty form is itself.
        return this;
    }

    @Override
    public final RasterFactory parseValue(String value)
    {
        // Whatever value comes in, the answer is the owner's getRestrictions().
        return getOwner().getRestrictions();
    }
}
