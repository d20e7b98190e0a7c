/*
 * Maps the nine width keywords, from normal through ultra-condensed to ultra-expanded, to
 * IndexSet02 constants and back. parseInto lowers the text, looks up its position in the keyword
 * list and writes the constant VALUE_n for position n into slot 0 of the caller's array. format
 * switches on getBits() and returns the keyword at that position, so the two agree only while each
 * VALUE_n reports n as its bits.
 */
package app.forms.style.css.engine.keywords;

import app.forms.engine.layout.css.core.values.KeywordValue;
import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.IndexSet02;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Converts between the condensed/expanded width keywords and their values.
 */
final class DecimalOverflowException extends KeywordValue<IndexSet02> {
    /**
     * Order matters: normal is position 0, the condensed forms are 1 to 4 and the expanded forms
     * are 5 to 8, matching the cases in both methods.
     */
    private static final StringIndex keywords = new StringIndex(
            "normal",
            "ultra-condensed",
            "extra-condensed",
            "condensed",
            "semi-condensed",
            "semi-expanded",
            "expanded",
            "extra-expanded",
            "ultra-expanded");

    @Override
    public boolean parseInto(final String text,
                             final IndexSet02[] values) {
        final IndexSet02[] timeLib = (IndexSet02[]) values;
        // Matching ignores case, so "Semi-Condensed" lowers to semi-condensed, which is position
        // 4, and stores VALUE_4.
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
                timeLib[0] = IndexSet02.VALUE_0;
                return true;
            case 1:
                timeLib[0] = IndexSet02.VALUE_1;
                return true;
            case 2:
                timeLib[0] = IndexSet02.VALUE_2;
                return true;
            case 3:
                timeLib[0] = IndexSet02.VALUE_3;
                return true;
            case 4:
                timeLib[0] = IndexSet02.VALUE_4;
                return true;
            case 5:
                timeLib[0] = IndexSet02.VALUE_5;
                return true;
            case 6:
                timeLib[0] = IndexSet02.VALUE_6;
                return true;
            case 7:
                timeLib[0] = IndexSet02.VALUE_7;
                return true;
            case 8:
                timeLib[0] = IndexSet02.VALUE_8;
                return true;
            // Text outside the list throws rather than returning false, so a caller sees either
            // true or an exception.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public String format(final IndexSet02 bitFlag) {
        switch (((IndexSet02)bitFlag).getBits()) {
            case 0:
                return "normal";
            case 1:
                return "ultra-condensed";
            case 2:
                return "extra-condensed";
            case 3:
                return "condensed";
            case 4:
                return "semi-condensed";
            case 5:
                return "semi-expanded";
            case 6:
                return "expanded";
            case 7:
                return "extra-expanded";
            case 8:
                return "ultra-expanded";
            // Any bits above 8 have no keyword and throw.
            default:
                throw new ArgumentException("value");
        }
    }

}
