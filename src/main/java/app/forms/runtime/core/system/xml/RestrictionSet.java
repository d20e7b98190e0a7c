package app.forms.runtime.core.system.xml;

/**
 * The failed content automaton of a DTD: the content read so far does not fit the element's
 * model. It accepts nothing more, is not emptiable, and stays failed.
 */
final class RestrictionSet extends RasterFactory
{
    public RestrictionSet(BlockCopier owner)
    {
        super(owner);
    }

    @Override
    public final RasterFactory parseValue(String value)
    {
        // Returning itself for every value keeps the automaton failed, whatever content follows.
        return this;
    }
}
