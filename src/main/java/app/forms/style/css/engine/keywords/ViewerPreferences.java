/*
 * Maps ten glyph variant keywords to NetworkType constants and back. parseInto lowers the text,
 * finds its position in the keyword list and writes the constant named for that position, ZERO
 * through NINE, into slot 0 of the caller's array. format switches on getBits() and returns the
 * keyword at that position. The list, the parse cases and the format cases share one order, so
 * adding or moving a keyword means changing all three.
 */
package app.forms.style.css.engine.keywords;

import app.forms.engine.layout.css.core.values.KeywordValue;
import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.NetworkType;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Converts between the East Asian glyph variant keywords and their values.
 */
final class ViewerPreferences extends KeywordValue<NetworkType> {
    /**
     * Positions run 0 for normal, 1 to 4 for the jis forms, 5 and 6 for simplified and
     * traditional, 7 and 8 for the two widths, and 9 for ruby.
     */
    private static final StringIndex keywords = new StringIndex(
            "normal",
            "jis78",
            "jis83",
            "jis90",
            "jis04",
            "simplified",
            "traditional",
            "full-width",
            "proportional-width",
            "ruby");

    @Override
    public boolean parseInto(final String text,
                             final NetworkType[] values) {
        final NetworkType[] networkLib = (NetworkType[]) values;
        // For example, "JIS90" lowers to jis90, which is position 3, and stores NetworkType.THREE.
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
                networkLib[0] = NetworkType.ZERO;
                return true;
            case 1:
                networkLib[0] = NetworkType.ONE;
                return true;
            case 2:
                networkLib[0] = NetworkType.TWO;
                return true;
            case 3:
                networkLib[0] = NetworkType.THREE;
                return true;
            case 4:
                networkLib[0] = NetworkType.FOUR;
                return true;
            case 5:
                networkLib[0] = NetworkType.FIVE;
                return true;
            case 6:
                networkLib[0] = NetworkType.SIX;
                return true;
            case 7:
                networkLib[0] = NetworkType.SEVEN;
                return true;
            case 8:
                networkLib[0] = NetworkType.EIGHT;
                return true;
            case 9:
                networkLib[0] = NetworkType.NINE;
                return true;
            // Unmatched text throws, so whenever this method returns, it returns true.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public String format(final NetworkType bitFlag) {
        switch (((NetworkType)bitFlag).getBits()) {
            case 0:
                return "normal";
            case 1:
                return "jis78";
            case 2:
                return "jis83";
            case 3:
                return "jis90";
            case 4:
                return "jis04";
            case 5:
                return "simplified";
            case 6:
                return "traditional";
            case 7:
                return "full-width";
            case 8:
                return "proportional-width";
            case 9:
                return "ruby";
            // Bits above 9 have no keyword and throw.
            default:
                throw new ArgumentException("value");
        }
    }

}
