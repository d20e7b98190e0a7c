/*
 * Converts between the five align-items keywords and Frame constants. parseInto finds the text's
 * position in a fixed keyword list and stores the matching constant in the caller's array. format
 * goes the other way, choosing a keyword from a Frame's bit value. Both directions share one
 * order, so the list and both switches must be edited together.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Frame;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 Handles Align-items values.
 */
public class AlignItemsHandler extends KeywordValue<Frame>
{
    /**
     Creates an AlignItemsHandler instance.
     */
    public AlignItemsHandler()
    {
    }

    private static final app.forms.core.util.base.StringIndex keywords = new app.forms.core.util.base.StringIndex(
            "flex-start",
            "flex-end",
            "center",
            "baseline",
            "stretch");

    /**
     * Writes only values[0], so the caller must pass an array of at least one element; "center"
     * reaches case 2 and stores Frame.CENTER.
     */
    @Override
    public boolean parseInto(
        String text,
        Frame[] values
    )
    {
        switch (keywords.indexOf(StringUtils2.toLower(text)))
        {
            case 0:
                values[0] = Frame.FLEX_START;
                return true;
            case 1:
                values[0] = Frame.FLEX_END;
                return true;
            case 2:
                values[0] = Frame.CENTER;
                return true;
            case 3:
                values[0] = Frame.BASELINE;
                return true;
            case 4:
                values[0] = Frame.STRETCH;
                return true;
        }
        // Text outside the list lands here, so parseInto never returns false.
        throw new ArgumentException("value");
    }

    @Override
    public String format(Frame arg)
    {
        switch (arg.getBits())
        {
            case 0:
                return "flex-start";
            case 1:
                return "flex-end";
            case 2:
                return "center";
            case 3:
                return "baseline";
            case 4:
                return "stretch";
        }
        throw new ArgumentException("value");
    }
}
