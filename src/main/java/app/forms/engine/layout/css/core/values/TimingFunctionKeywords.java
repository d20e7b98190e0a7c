/*
 * Converts the timing-function names "linear", "ease", "ease-in", "ease-out", "ease-in-out" and
 * "cubic-bezier" to Format constants and back. parseInto normalizes the token with
 * StringUtils2.toLower, looks up its position in a static StringIndex and stores the matching
 * Format in slot 0 of the caller's array. format maps getBits() back to the same name order. Both
 * directions throw ArgumentException for input they do not list.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Format;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class TimingFunctionKeywords extends KeywordValue<Format> {
    /**
     * Positions 0 to 5 here line up with Format.VALUE_0 to VALUE_5 in parseInto and with bits 0 to
     * 5 in format. Only the bare name is matched, and this class reads no function arguments.
     */
    private static final StringIndex keywords = new StringIndex("linear", "ease", "ease-in", "ease-out","ease-in-out", "cubic-bezier");

            /**
             * The one-slot array carries the result out. The return is true whenever the method
             * returns at all, because a miss throws.
             */
            @Override
    public final boolean parseInto(String token, Format[] currentValue) {
                Format[] currentTimingFunction = (Format[]) currentValue;
                boolean parsed;
                // Example: "EASE-IN" is normalized, found at position 2, and stored as
                // Format.VALUE_2.
                switch (keywords.indexOf(StringUtils2.toLower(token))) {
                case 0:
                    currentTimingFunction[0] = Format.VALUE_0;
                    parsed = true;
                    break;
                case 1:
                    currentTimingFunction[0] = Format.VALUE_1;
                    parsed = true;
                    break;
                case 2:
                    currentTimingFunction[0] = Format.VALUE_2;
                    parsed = true;
                    break;
                case 3:
                    currentTimingFunction[0] = Format.VALUE_3;
                    parsed = true;
                    break;
                case 4:
                    currentTimingFunction[0] = Format.VALUE_4;
                    parsed = true;
                    break;
                case 5:
                    currentTimingFunction[0] = Format.VALUE_5;
                    parsed = true;
                    break;
                default:
                    // Nothing is written before this throw, so the caller's slot keeps its old
                    // value.
                    throw new ArgumentException("token");
                }

                return parsed;
    }

            @Override
            public final String format(Format currentValue) {
                String keyword;
                // Bit values outside 0 to 5 throw, and a null value fails when getBits() is
                // called.
                switch (((Format) currentValue).getBits()) {
                    case 0:
                        keyword = "linear";
                        break;
                    case 1:
                        keyword = "ease";
                        break;
                    case 2:
                        keyword = "ease-in";
                        break;
                    case 3:
                        keyword = "ease-out";
                        break;
                    case 4:
                        keyword = "ease-in-out";
                        break;
                    case 5:
                        keyword = "cubic-bezier";
                        break;
                    default:
                        throw new ArgumentException("value");
                }

                return keyword;
            }
}
