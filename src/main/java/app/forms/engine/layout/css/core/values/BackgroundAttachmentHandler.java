/*
 * Turns the scroll and fixed keywords into IndexSet21 constants and formats them back, with list
 * position 0 or 1 in parseInto matching bit value 0 or 1 in format.
 */
package app.forms.engine.layout.css.core.values;


import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.IndexSet21;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 Handles Background-attachment values.
 */
final class BackgroundAttachmentHandler extends KeywordValue<IndexSet21>
{
    private static final app.forms.core.util.base.StringIndex keywords = new app.forms.core.util.base.StringIndex(
            "scroll",
            "fixed");

    @Override
    public final boolean parseInto(String text, IndexSet21[] values)
    {
        IndexSet21[] bgVal = (IndexSet21[]) values;

        // The text goes through StringUtils2.toLower first, and its position in the keyword list
        // selects the case; only the first array slot is filled.
        switch (keywords.indexOf(StringUtils2.toLower(text)))
        {
            case 0:
                bgVal[0] = IndexSet21.SCROLL;
                return true;

            case 1:
                bgVal[0] = IndexSet21.FIXED;
                return true;
        }

        throw new ArgumentException("value");
    }

    @Override
    public final String format(IndexSet21 value)
    {
        IndexSet21 bgval = (IndexSet21) value;

        switch (bgval.getBits())
        {
            case 0:
                return "scroll";
            case 1:
                return "fixed";

        }
        // Bit values other than 0 and 1 have no keyword and are rejected.
        throw new ArgumentException("value");
    }
}
