/*
 * Converts pseudo-element and pseudo-class names such as "first-line", "before", "hover" and
 * "marker" to ElementCategory constants and back. parseInto finds the token's position in a
 * sixteen-name StringIndex and writes the matching constant into slot 0 of the caller's array.
 * Unlike the other keyword tables here, a miss stores ElementCategory.NONE and returns false
 * instead of throwing. format switches on getBits() with its own case order and throws
 * ArgumentException for values it does not list.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.engine.internal.common.css.ElementCategory;

final class PseudoElementKeywords extends KeywordValue<ElementCategory> {
    /**
     * The sixteen names occupy positions 0 to 15, and parseInto's case labels follow this order
     * exactly; inserting a name shifts every later mapping.
     */
    private static final StringIndex keywords = new StringIndex("first-line",
            "first-letter", "before", "after", "first", "left", "right", "link", "visited", "focus", "active", "hover", "target", "default", "selection", "marker");

            /**
             * The result is true for a listed name and false otherwise. Either way slot 0 is
             * overwritten, so the array needs at least one element.
             */
            @Override
    public final boolean parseInto(String token, ElementCategory[] currentValue) {
                ElementCategory[] currentCategory = (ElementCategory[]) currentValue;
                boolean parsed;
                // The token goes to indexOf without a StringUtils2.toLower call, unlike the
                // sibling keyword classes, so any case handling depends on StringIndex alone.
                switch (keywords.indexOf(token)) {
                case 0:
                    currentCategory[0] = ElementCategory.FIRST_LINE;
                    parsed = true;
                    break;
                case 1:
                    currentCategory[0] = ElementCategory.FIRST_LETTER;
                    parsed = true;
                    break;
                case 2:
                    currentCategory[0] = ElementCategory.BEFORE;
                    parsed = true;
                    break;
                case 3:
                    currentCategory[0] = ElementCategory.AFTER;
                    parsed = true;
                    break;
                case 4:
                    // Example: "first" sits at position 4 and is stored as ElementCategory.FIRST.
                    currentCategory[0] = ElementCategory.FIRST;
                    parsed = true;
                    break;
                case 5:
                    currentCategory[0] = ElementCategory.LEFT;
                    parsed = true;
                    break;
                case 6:
                    currentCategory[0] = ElementCategory.RIGHT;
                    parsed = true;
                    break;
                case 7:
                    currentCategory[0] = ElementCategory.LINK;
                    parsed = true;
                    break;
                case 8:
                    currentCategory[0] = ElementCategory.VISITED;
                    parsed = true;
                    break;
                case 9:
                    currentCategory[0] = ElementCategory.FOCUS;
                    parsed = true;
                    break;
                case 10:
                    currentCategory[0] = ElementCategory.ACTIVE;
                    parsed = true;
                    break;
                case 11:
                    currentCategory[0] = ElementCategory.HOVER;
                    parsed = true;
                    break;
                case 12:
                    currentCategory[0] = ElementCategory.TARGET;
                    parsed = true;
                    break;
                case 13:
                    currentCategory[0] = ElementCategory.DEFAULT;
                    parsed = true;
                    break;
                case 14:
                    currentCategory[0] = ElementCategory.SELECTION;
                    parsed = true;
                    break;
                case 15:
                    currentCategory[0] = ElementCategory.MARKER;
                    parsed = true;
                    break;
                default:
                    // unknown names are reported through the result, not thrown
                    currentCategory[0] = ElementCategory.NONE;
                    parsed = false;
                }

                return parsed;
    }

            @Override
            public final String format(ElementCategory currentValue) {
                String keyword;
                // Bits 0, values above 16, and a null value (through getBits()) all fail, so
                // formatting the NONE that a failed parse stores throws unless its bits fall in 1
                // to 16.
                switch (((ElementCategory) currentValue).getBits()) {
                    case 1:
                        keyword = "first-line";
                        break;
                    case 2:
                        keyword = "first-letter";
                        break;
                    case 3:
                        keyword = "after";
                        break;
                    case 4:
                        keyword = "before";
                        break;
                    case 5:
                        keyword = "marker";
                        break;
                    case 6:
                        keyword = "first";
                        break;
                    case 7:
                        keyword = "left";
                        break;
                    case 8:
                        keyword = "right";
                        break;
                    case 9:
                        keyword = "link";
                        break;
                    case 10:
                        keyword = "visited";
                        break;
                    case 11:
                        keyword = "focus";
                        break;
                    case 12:
                        keyword = "active";
                        break;
                    case 13:
                        keyword = "hover";
                        break;
                    case 14:
                        keyword = "target";
                        break;
                    case 15:
                        keyword = "default";
                        break;
                    case 16:
                        keyword = "selection";
                        break;
                    default:
                        throw new ArgumentException("value");
                }

                return keyword;
            }
}
