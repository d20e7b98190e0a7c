/*
 * Converts the keywords "start", "first" and "last" to AlignOption constants and back, as a
 * KeywordValue for AlignOption. parseInto looks the token up in a fixed keyword list and stores
 * the matching constant in slot 0 of the caller's array. format goes the other way: it picks a
 * keyword from the value's getBits().
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.AlignOption;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class FirstLastKeywords extends KeywordValue<AlignOption> {
    /**
     * The position of each string in this list selects the case in parseInto, so reordering the
     * strings changes which constant a keyword yields.
     */
    private static final StringIndex keywords = new StringIndex("start", "first", "last");

        /**
         * Returns true after a match and otherwise throws, so callers never see false; the array
         * must have at least one slot.
         */
        @Override
        public final boolean parseInto(String token, AlignOption[] currentValue) {
            AlignOption[] currentOption = (AlignOption[]) currentValue;
            boolean parsed;
            // The token first passes through StringUtils2.toLower; for example "last" is at
            // position 2 and yields AlignOption.TWO.
            switch (keywords.indexOf(StringUtils2.toLower(token))) {
                case 0:
                    currentOption[0] = AlignOption.ZERO;
                    parsed = true;
                    break;
                case 1:
                    currentOption[0] = AlignOption.ONE;
                    parsed = true;
                    break;
                case 2:
                    currentOption[0] = AlignOption.TWO;
                    parsed = true;
                    break;
                default:
                    // The array is left untouched when the token is not listed.
                    throw new ArgumentException("token");
            }

            return parsed;
        }

        @Override
        public final String format(AlignOption currentValue) {
            String keyword;
            // Only bits 0 to 2 have a keyword; a null value fails at getBits() with a
            // NullPointerException.
            switch (((AlignOption) currentValue).getBits()) {
                case 0:
                    keyword = "start";
                    break;
                case 1:
                    keyword = "first";
                    break;
                case 2:
                    keyword = "last";
                    break;
                default:
                    throw new ArgumentException("value");
            }

            return keyword;
        }
}
