/*
 * Converts the object-fit keywords "fill", "contain", "cover", "none" and "scale-down" to
 * ConstantsTango constants and back. parseInto normalizes the token with StringUtils2.toLower,
 * finds its position in a static StringIndex and stores the matching constant in slot 0 of the
 * caller's array. format switches on getBits() to choose the keyword. An unlisted token or an
 * unhandled bit value ends in ArgumentException.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.ConstantsTango;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class ObjectFitKeywords extends KeywordValue<ConstantsTango> {
        /**
         * List positions 0 to 4 are the case labels in parseInto, so the order here fixes which
         * constant each keyword yields.
         */
        private static final StringIndex keywords = new StringIndex("fill", "contain", "cover", "none", "scale-down");

        /**
         * The one-element array works as an out-parameter. The method returns true on every match
         * and throws otherwise, so a false result never occurs.
         */
        @Override
        public final boolean parseInto(String token, ConstantsTango[] currentValue) {
                ConstantsTango[] currentObjectFitKeywords = (ConstantsTango[]) currentValue;
                boolean parsed;
                // Example: "Cover" is normalized, found at position 2, and stored as
                // ConstantsTango.TWO.
                switch (keywords.indexOf(StringUtils2.toLower(token))) {
                    case 0:
                        currentObjectFitKeywords[0] = ConstantsTango.ZERO;
                        parsed = true;
                        break;
                    case 1:
                        currentObjectFitKeywords[0] = ConstantsTango.ONE;
                        parsed = true;
                        break;
                    case 2:
                        currentObjectFitKeywords[0] = ConstantsTango.TWO;
                        parsed = true;
                        break;
                    case 3:
                        currentObjectFitKeywords[0] = ConstantsTango.THREE;
                        parsed = true;
                        break;
                    case 4:
                        currentObjectFitKeywords[0] = ConstantsTango.FOUR;
                        parsed = true;
                        break;
                    default:
                        // Slot 0 keeps whatever the caller put there, because the throw comes
                        // before any write.
                        throw new ArgumentException("token");
                }

                return parsed;
        }

            @Override
            public final String format(ConstantsTango currentValue) {
                String keyword;
                switch (((ConstantsTango) currentValue).getBits()) {
                    case 0:
                        keyword = "fill";
                        break;
                    case 1:
                        keyword = "contain";
                        break;
                    case 2:
                        keyword = "cover";
                        break;
                    case 3:
                        keyword = "none";
                        break;
                    case 4:
                        keyword = "scale-down";
                        break;
                    default:
                        throw new ArgumentException("value");
                }

                return keyword;
            }
}
