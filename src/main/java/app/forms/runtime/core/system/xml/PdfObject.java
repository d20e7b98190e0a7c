package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * The content automaton that expects one element of a given name (the DTD's root element at the
 * top): that element moves it to the empty automaton, anything else fails.
 */
final class PdfObject extends RasterFactory
{
    private final String name;

    public PdfObject(BlockCopier owner, String name)
    {
        super(owner);
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public final RasterFactory parseValue(String value)
    {
        // Only a name equal to this one advances, to the owner's getResolver automaton; any other
        // value leads to its getRestrictions automaton.
        return StringUtils2.equalsSafe(name, value) ? getOwner().getResolver() : getOwner().getRestrictions();
    }
}
