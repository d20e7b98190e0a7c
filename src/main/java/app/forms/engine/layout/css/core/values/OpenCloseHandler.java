/*
 * Maps open and closed to the Chip constants ZERO and ONE, and formats those bit values back to
 * the same keywords.
 */
package app.forms.engine.layout.css.core.values;


import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Chip;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/***
 Handles open and closed values.
 */
final class OpenCloseHandler extends KeywordValue<Chip>
{
    private static final app.forms.core.util.base.StringIndex keywords = new app.forms.core.util.base.StringIndex(
            "open",
            "closed");

    @Override
    public final boolean parseInto(String text, Chip[] values)
    {
        Chip[] volVal = (Chip[]) values;

        // List position 0 ("open") stores Chip.ZERO and position 1 ("closed") stores Chip.ONE,
        // always in volVal[0].
        switch (keywords.indexOf(StringUtils2.toLower(text)))
        {
            case 0:
                volVal[0] = Chip.ZERO;
                return true;

            case 1:
                volVal[0] = Chip.ONE;
                return true;

        }

        // Any other text throws, so a returned result is always true.
        throw new ArgumentException("value");
    }

    @Override
    public final String format(Chip value)
    {
        Chip oc = (Chip)value;
        switch (oc.getBits())
        {
            case 0:
                return "open";
            case 1:
                return "closed";
        }
        // Bit values other than 0 and 1 are rejected.
        throw new ArgumentException("value");
    }
}
