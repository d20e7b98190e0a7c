/*
 * Converts the seven speech-rate keywords to IndexSet08 constants and back. The list holds the
 * five absolute steps from x-slow to x-fast, followed by the relative faster and slower. Both
 * parseInto and format depend on that order: list position in one, bit value in the other.
 */
package app.forms.engine.layout.css.core.values;


import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.IndexSet08;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/***
 Handles Speech-rate values.
 */
final class SpeechRateHandler extends KeywordValue<IndexSet08>
{
    /**
     * Adding a keyword means adding it here, plus a parseInto case at its position and a format
     * case for the same bit value.
     */
    private static final app.forms.core.util.base.StringIndex keywords = new app.forms.core.util.base.StringIndex(
            "x-slow",
            "slow",
            "medium",
            "fast",
            "x-fast",
            "faster",
            "slower");

    @Override
    public final boolean parseInto(String text, IndexSet08[] values)
    {
        IndexSet08[] srVal = (IndexSet08[]) values;

        // For example, "faster" sits at position 5 and stores IndexSet08.FASTER in srVal[0].
        switch (keywords.indexOf(StringUtils2.toLower(text)))
        {
            case 0:
                srVal[0] = IndexSet08.X_SLOW;
                return true;

            case 1:
                srVal[0] = IndexSet08.SLOW;
                return true;

            case 2:
                srVal[0] = IndexSet08.MEDIUM;
                return true;

            case 3:
                srVal[0] = IndexSet08.FAST;
                return true;

            case 4:
                srVal[0] = IndexSet08.X_FAST;
                return true;

            case 5:
                srVal[0] = IndexSet08.FASTER;
                return true;

            case 6:
                srVal[0] = IndexSet08.SLOWER;
                return true;
        }

        // Text outside the list throws with the message "token", so false is never returned.
        throw new ArgumentException("token");
    }

    @Override
    public final String format(IndexSet08 value)
    {
        IndexSet08 sr = (IndexSet08)value;
        switch (sr.getBits())
        {
            case 0:
                return "x-slow";
            case 1:
                return "slow";

            case 2:
                return "medium";

            case 3:
                return "fast";

            case 4:
                return "x-fast";
            case 5:
                return "faster";
            case 6:
                return "slower";
        }
        // Bit values outside 0 to 6 are rejected.
        throw new ArgumentException("value");
    }
}
