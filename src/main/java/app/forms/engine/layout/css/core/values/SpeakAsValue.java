/*
 * Parses and formats the speak-as keywords as Channel flags. parseInto looks the token up in a
 * five-entry index after StringUtils2.toLower and puts the Channel at the same position into
 * value[0]. format goes the other way by switching on the Channel's bits, so list index and bit
 * number line up one to one.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.Channel;

final class SpeakAsValue extends KeywordValue<Channel>
{
    /**
     * The entry order must match both switch tables. Moving "digits" from index 2 would change
     * which Channel it parses to and would no longer match the format case for bits 2.
     */
    private static final StringIndex keywords = new StringIndex(
        "normal",
        "spell-out",
        "digits",
        "literal-punctuation",
        "no-punctuation"
    );

    /**
     * Returns true after a match, and tokens other than the five keywords throw. For example,
     * "No-Punctuation" resolves to index 4 and stores Channel.FOUR.
     */
    @Override
    public final boolean parseInto(String token, Channel[] value)
    {
        Channel[] v = (Channel[])value;

        switch (keywords.indexOf(StringUtils2.toLower(token)))
        {
            case 0: v[0] = Channel.ZERO; return true;
            case 1: v[0] = Channel.ONE; return true;
            case 2: v[0] = Channel.TWO; return true;
            case 3: v[0] = Channel.THREE; return true;
            case 4: v[0] = Channel.FOUR; return true;
            default: throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(Channel value)
    {
        Channel v = (Channel)value;

        // Bits outside 0 to 4 throw.
        switch (v.getBits())
        {
            case 0: return "normal";
            case 1: return "spell-out";
            case 2: return "digits";
            case 3: return "literal-punctuation";
            case 4: return "no-punctuation";
            default: throw new ArgumentException("value");
        }
    }
}
