/*
 * Maps reverse and forward to Phase2 constants and back; parseInto uses the keyword's list
 * position and format uses the value's bits, both in the order reverse then forward.
 */
package app.forms.engine.layout.css.core.values;


import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Phase2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 Handles Direction values.
 */
final class DirectionHandler extends KeywordValue<Phase2>
{
    private static final app.forms.core.util.base.StringIndex keywords = new app.forms.core.util.base.StringIndex(
            "reverse",
            "forward");

    @Override
    public final boolean parseInto(String text, Phase2[] values)
    {
        Phase2[] dirVal = (Phase2[]) values;

        // Position 0 stores Phase2.REVERSE and position 1 stores Phase2.FORWARD, in dirVal[0]
        // only.
        switch (keywords.indexOf(StringUtils2.toLower(text)))
        {
            case 0:
                dirVal[0] = Phase2.REVERSE;
                return true;

            case 1:
                dirVal[0] = Phase2.FORWARD;
                return true;
        }

        // Unlisted text throws with the message "token", unlike the "value" used by format, so
        // parseInto never returns false.
        throw new ArgumentException("token");
    }

    @Override
    public final String format(Phase2 value)
    {
        Phase2 dv = (Phase2)value;
        switch (dv.getBits())
        {
            case 0:
                return "reverse";

            case 1:
                return "forward";
        }
        throw new ArgumentException("value");
    }
}
