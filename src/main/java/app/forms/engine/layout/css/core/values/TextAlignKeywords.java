/*
 * Converts text-align keywords ("auto", "center", "end", "justify", "left", "right", "start") to
 * IndexSet14 constants and back. parseInto normalizes the token with StringUtils2.toLower, finds
 * its position in an alphabetically ordered StringIndex and writes the named constant into slot 0
 * of the caller's array. format switches on getBits() in a different order to choose the keyword.
 * Unlisted tokens and unhandled bit values throw ArgumentException.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.IndexSet14;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class TextAlignKeywords extends KeywordValue<IndexSet14> {
        /**
         * The list is alphabetical, and parseInto's case numbers follow it, so a new keyword
         * inserted mid-list shifts the cases after it.
         */
        private static final StringIndex keywords = new StringIndex("auto", "center", "end", "justify","left","right", "start");

        /**
         * Returns true for every listed keyword and throws for anything else. The array must have
         * room at slot 0.
         */
        @Override
    public final boolean parseInto(String token, IndexSet14[] currentValue) {
            IndexSet14[] currentTextAlign = (IndexSet14[]) currentValue;
            boolean parsed;
            // Example: "Center" is normalized, found at position 1, and stored as
            // IndexSet14.CENTER.
            switch (keywords.indexOf(StringUtils2.toLower(token))) {
                case 0:
                    currentTextAlign[0] = IndexSet14.AUTO;
                    parsed = true;
                    break;
                case 1:
                    currentTextAlign[0] = IndexSet14.CENTER;
                    parsed = true;
                    break;
                case 2:
                    currentTextAlign[0] = IndexSet14.END;
                    parsed = true;
                    break;
                case 3:
                    currentTextAlign[0] = IndexSet14.JUSTIFY;
                    parsed = true;
                    break;
                case 4:
                    currentTextAlign[0] = IndexSet14.LEFT;
                    parsed = true;
                    break;
                case 5:
                    currentTextAlign[0] = IndexSet14.RIGHT;
                    parsed = true;
                    break;
                case 6:
                    currentTextAlign[0] = IndexSet14.START;
                    parsed = true;
                    break;
                default:
                    // The throw precedes any write, so slot 0 is left as the caller set it.
                    throw new ArgumentException("value");
                }
                return parsed;
        }

            @Override
            public final String format(IndexSet14 currentValue) {
                String keyword;
                // Only bits 0 to 6 have a keyword; other bit values throw, and a null value fails
                // at getBits().
                switch (((IndexSet14) currentValue).getBits()) {
                    case 0:
                        keyword = "auto";
                        break;
                    case 1:
                        keyword = "start";
                        break;
                    case 2:
                        keyword = "end";
                        break;
                    case 3:
                        keyword = "left";
                        break;
                    case 4:
                        keyword = "right";
                        break;
                    case 5:
                        keyword = "center";
                        break;
                    case 6:
                        keyword = "justify";
                        break;
                    default:
                        throw new ArgumentException("value");
                }

                return keyword;
            }
}
