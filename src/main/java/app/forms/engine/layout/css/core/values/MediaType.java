/*
 * Converts the ten media-type keywords to MediaKind constants and back. Unlike the other keyword
 * converters here, parseInto reports an unknown token by storing MediaKind.NONE and returning
 * false, and KeywordValue.parse turns that false into an ArgumentException. Callers that use
 * parseInto directly can test the flag instead of catching. format expects bit values 1 to 10, one
 * above each keyword's table position.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.render.css.engine.core.values.MediaKind;

final class MediaType extends KeywordValue<MediaKind>
{
    private static final StringIndex keywords = new StringIndex(
             "all", "braille", "embossed", "handheld", "print", "projection", "screen", "speech", "tty", "tv");

    @Override
    public final boolean parseInto(String value, MediaKind[] result) {
        final MediaKind[] mediaTypes = (MediaKind[])result;
        // The table position picks the constant: "print" is at position 4 and yields
        // MediaKind.PRINT.
        switch (keywords.indexOf(StringUtils2.toLower(value)))
        {
            case 0: // all
                mediaTypes[0] = MediaKind.ALL;
                return true;
            case 1: // braille
                mediaTypes[0] = MediaKind.BRAILLE;
                return true;
            case 2: // embossed
                mediaTypes[0] = MediaKind.EMBOSSED;
                return true;
            case 3: // handheld
                mediaTypes[0] = MediaKind.HANDHELD;
                return true;
            case 4: // print
                mediaTypes[0] = MediaKind.PRINT;
                return true;
            case 5: // projection
                mediaTypes[0] = MediaKind.PROJECTION;
                return true;
            case 6: // screen
                mediaTypes[0] = MediaKind.SCREEN;
                return true;
            case 7: // speech
                mediaTypes[0] = MediaKind.SPEECH;
                return true;
            case 8: // tty
                mediaTypes[0] = MediaKind.TTY;
                return true;
            case 9: // tv
                mediaTypes[0] = MediaKind.TV;
                return true;
            default:
                // Filling the slot with NONE before returning false leaves the caller's array
                // holding a defined value even when the token is rejected.
                mediaTypes[0] = MediaKind.NONE;
                return false;
        }
    }

    @Override
    public final String format(final MediaKind value)
    {
        // The labels run 1 to 10 while parseInto's positions run 0 to 9, so bits 5 returns
        // "print", whose keyword sits at position 4.
        switch (((MediaKind)value).getBits())
        {
            case 1: // all
                return "all";
            case 2: // braille
                return "braille";
            case 3: // embossed
                return "embossed";
            case 4: // handheld
                return "handheld";
            case 5: // print
                return "print";
            case 6: // projection
                return "projection";
            case 7: // screen
                return "screen";
            case 8: // speech
                return "speech";
            case 9: // tty
                return "tty";
            case 10: // tv
                return "tv";
            default:
                // Any bit value outside 1 to 10, including 0, has no keyword and throws.
                throw new ArgumentException("value");
        }
    }
}
