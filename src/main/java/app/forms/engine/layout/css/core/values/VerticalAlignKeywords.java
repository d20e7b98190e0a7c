/*
 * Converts vertical-align keywords ("baseline", "middle", "sub", "super", "text-top",
 * "text-bottom", "top", "bottom") to Level2 constants and back. parseInto normalizes the token
 * with StringUtils2.toLower, finds its position in a static StringIndex and writes a Level2
 * constant into slot 0 of the caller's array. The list order does not match the constant
 * numbering, so each case names its target explicitly. format switches on getBits() in its own
 * order, and unlisted input on either side throws ArgumentException.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Level2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class VerticalAlignKeywords extends KeywordValue<Level2> {
        /**
         * The case labels in parseInto are these positions (0 to 7). The constants they select are
         * not in the same order, so check both lists when editing either one.
         */
        private static final StringIndex keywords = new StringIndex("baseline", "middle", "sub", "super", "text-top", "text-bottom", "top", "bottom");

        /**
         * Returns true for every listed keyword and otherwise throws; callers must supply an array
         * with at least one element.
         */
        @Override
    public final boolean parseInto(String token, Level2[] currentValue) {
            Level2[] currentLevel = (Level2[]) currentValue;
            boolean parsed;
            // Example: "middle" is at position 1 and is stored as Level2.VALUE_5, while
            // "text-bottom" at position 5 becomes Level2.VALUE_7.
            switch (keywords.indexOf(StringUtils2.toLower(token))) {
                case 0:
                    currentLevel[0] = Level2.VALUE_0;
                    parsed = true;
                    break;
                case 1:
                    currentLevel[0] = Level2.VALUE_5;
                    parsed = true;
                    break;
                case 2:
                    currentLevel[0] = Level2.VALUE_1;
                    parsed = true;
                    break;
                case 3:
                    currentLevel[0] = Level2.VALUE_2;
                    parsed = true;
                    break;
                case 4:
                    currentLevel[0] = Level2.VALUE_4;
                    parsed = true;
                    break;
                case 5:
                    currentLevel[0] = Level2.VALUE_7;
                    parsed = true;
                    break;
                case 6:
                    currentLevel[0] = Level2.VALUE_3;
                    parsed = true;
                    break;
                case 7:
                    currentLevel[0] = Level2.VALUE_6;
                    parsed = true;
                    break;
                default:
                    // The throw comes before any write, so slot 0 is unchanged.
                    throw new ArgumentException("value");
            }
            return parsed;
    }

            @Override
            public final String format(Level2 currentValue) {
             String keyword;
                // Bit values outside 0 to 7 throw, and a null value fails at getBits() before any
                // case is chosen.
                switch (((Level2) currentValue).getBits()) {
                    case 0:
                        keyword = "baseline";
                        break;
                    case 1:
                        keyword = "sub";
                        break;
                    case 2:
                        keyword = "super";
                        break;
                    case 3:
                        keyword = "top";
                        break;
                    case 4:
                        keyword = "text-top";
                        break;
                    case 5:
                        keyword = "middle";
                        break;
                    case 6:
                        keyword = "bottom";
                        break;
                    case 7:
                        keyword = "text-bottom";
                        break;
                    default:
                        throw new ArgumentException("value");
                }

                return keyword;
            }
}
