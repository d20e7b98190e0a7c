/*
 * Converts the keywords "over", "under", "left" and "right" to PriorityLevel constants and back.
 * parseInto normalizes the token with StringUtils2.toLower, looks up its position in a static
 * StringIndex and writes the matching constant into slot 0 of the caller's array. format picks the
 * keyword from getBits(), and both directions throw ArgumentException on input they do not list.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.PriorityLevel;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class OverUnderKeywords extends KeywordValue<PriorityLevel> {
        /**
         * The four positions here become the case labels 0 to 3 in parseInto.
         */
        private static final StringIndex keywords = new StringIndex("over", "under", "left", "right");

            /**
             * Callers pass an array with at least one slot. The return value is true on a match;
             * any other token throws instead of returning false.
             */
            @Override
    public final boolean parseInto(String token, PriorityLevel[] currentValue) {
                PriorityLevel[] currentOverUnder = (PriorityLevel[]) currentValue;
                boolean parsed;
                // Example: "UNDER" is normalized, sits at position 1, and becomes
                // PriorityLevel.ONE.
                switch (keywords.indexOf(StringUtils2.toLower(token))) {
                case 0:
                    currentOverUnder[0] = PriorityLevel.ZERO;
                    parsed = true;
                    break;
                case 1:
                    currentOverUnder[0] = PriorityLevel.ONE;
                    parsed = true;
                    break;
                case 2:
                    currentOverUnder[0] = PriorityLevel.TWO;
                    parsed = true;
                    break;
                case 3:
                    currentOverUnder[0] = PriorityLevel.THREE;
                    parsed = true;
                    break;
                default:
                    // No write happens on this path, so the array keeps its earlier content.
                    throw new ArgumentException("value");
                }

                return parsed;
    }

            @Override
            public final String format(PriorityLevel currentValue) {
                String keyword;
                // The labels follow the parse order: "left" is stored as TWO and "right" as THREE.
                switch (((PriorityLevel) currentValue).getBits()) {
                    case 0:
                        keyword = "over";
                        break;
                    case 1:
                        keyword = "under";
                        break;
                    case 2:
                        keyword = "left";
                        break;
                    case 3:
                        keyword = "right";
                        break;
                    default:
                        // Bit values above 3 have no keyword, and a null value fails at getBits()
                        // before the switch.
                        throw new ArgumentException("value");
                }

                return keyword;
            }
}
