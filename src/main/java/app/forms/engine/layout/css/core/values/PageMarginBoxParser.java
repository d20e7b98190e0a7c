/*
 * Converts CSS page margin box at-rule names, such as "@top-left-corner", to Grade values and
 * back. parseInto lowercases the token, finds its position in a sixteen-entry table and stores
 * Grade.VALUE_n for index n in the first slot of the caller's array. format switches on getBits
 * and returns the name for bits 0 to 15. Both directions throw ArgumentException for anything
 * else.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.BitFlags;
import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Grade;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class PageMarginBoxParser extends KeywordValue<Grade> {
    /**
     * The order runs along the top edge from left to right, then along the bottom edge from left
     * to right, then down the left and right edges from top to bottom. Index n pairs with
     * Grade.VALUE_n in parseInto and with bits n in format.
     */
    private static final StringIndex KEYWORDS = new StringIndex("@top-left-corner",
            "@top-left", "@top-center", "@top-right", "@top-right-corner",
            "@bottom-left-corner", "@bottom-left", "@bottom-center", "@bottom-right", "@bottom-right-corner",
            "@left-top", "@left-middle", "@left-bottom",
            "@right-top", "@right-middle", "@right-bottom");

    @Override
    public final boolean parseInto(String token, Grade[] result) {
        // grades is the same array as result, so the caller sees the write to grades[0]; the array
        // needs at least one slot.
        Grade[] grades = (Grade[]) result;
        // The corner boxes sit at indexes 0, 4, 5 and 9. For example, "@Bottom-Center" lowercases
        // to index 7 and yields VALUE_7.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(token))) {
            case 0: {
                grades[0] = Grade.VALUE_0;
                return true;
            }
            case 1: {
                grades[0] = Grade.VALUE_1;
                return true;
            }
            case 2: {
                grades[0] = Grade.VALUE_2;
                return true;
            }
            case 3: {
                grades[0] = Grade.VALUE_3;
                return true;
            }
            case 4: {
                grades[0] = Grade.VALUE_4;
                return true;
            }
            case 5: {
                grades[0] = Grade.VALUE_5;
                return true;
            }
            case 6: {
                grades[0] = Grade.VALUE_6;
                return true;
            }
            case 7: {
                grades[0] = Grade.VALUE_7;
                return true;
            }
            case 8: {
                grades[0] = Grade.VALUE_8;
                return true;
            }
            case 9: {
                grades[0] = Grade.VALUE_9;
                return true;
            }
            case 10: {
                grades[0] = Grade.VALUE_10;
                return true;
            }
            case 11: {
                grades[0] = Grade.VALUE_11;
                return true;
            }
            case 12: {
                grades[0] = Grade.VALUE_12;
                return true;
            }
            case 13: {
                grades[0] = Grade.VALUE_13;
                return true;
            }
            case 14: {
                grades[0] = Grade.VALUE_14;
                return true;
            }
            case 15: {
                grades[0] = Grade.VALUE_15;
                return true;
            }
            // Callers cannot use the boolean result to detect an unknown name, because an unknown
            // name comes back as an ArgumentException.
            default: {
                throw new ArgumentException("value");
            }
        }
    }

    @Override
    public final String format(Grade val) {
        // Matches by bit value, not by constant name, so format(VALUE_7) gives "@bottom-center"
        // only if that constant's bits are 7.
        switch (((Grade) val).getBits()) {
            case 0: {
                return "@top-left-corner";
            }
            case 1: {
                return "@top-left";
            }
            case 2: {
                return "@top-center";
            }
            case 3: {
                return "@top-right";
            }
            case 4: {
                return "@top-right-corner";
            }
            case 5: {
                return "@bottom-left-corner";
            }
            case 6: {
                return "@bottom-left";
            }
            case 7: {
                return "@bottom-center";
            }
            case 8: {
                return "@bottom-right";
            }
            case 9: {
                return "@bottom-right-corner";
            }
            case 10: {
                return "@left-top";
            }
            case 11: {
                return "@left-middle";
            }
            case 12: {
                return "@left-bottom";
            }
            case 13: {
                return "@right-top";
            }
            case 14: {
                return "@right-middle";
            }
            case 15: {
                return "@right-bottom";
            }
            // A negative bit value or one above 15 has no name and throws.
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
