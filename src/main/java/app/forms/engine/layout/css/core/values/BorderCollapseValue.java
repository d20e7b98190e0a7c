/*
 * Converts the border-collapse keywords "collapse" and "separate" to IndexSet03 flags and back.
 * parseInto looks the token up in a two-entry index after StringUtils2.toLower and stores ZERO or
 * ONE in value[0]. format turns bits 0 or 1 back into the keyword.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.IndexSet03;

final class BorderCollapseValue extends KeywordValue<IndexSet03>
{
    private static final StringIndex keywords = new StringIndex(
        "collapse",
        "separate"
    );

    /**
     * Only true is ever returned. Any token other than the two keywords throws, so a caller that
     * wants a soft failure must catch. The array needs at least one slot.
     */
    @Override
    public final boolean parseInto(String token, IndexSet03[] value)
    {
        IndexSet03[] v = (IndexSet03[])value;

        switch (keywords.indexOf(StringUtils2.toLower(token)))
        {
            case 0: v[0] = IndexSet03.ZERO; return true;
            case 1: v[0] = IndexSet03.ONE; return true;
            default: throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(IndexSet03 value)
    {
        IndexSet03 v = (IndexSet03)value;

        // IndexSet03 values with bits other than 0 or 1 cannot be formatted and throw.
        switch (v.getBits())
        {
            case 0: return "collapse";
            case 1: return "separate";
            default: throw new ArgumentException("value");
        }
    }
}
