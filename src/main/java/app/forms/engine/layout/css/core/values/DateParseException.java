/*
 * Parses and formats twelve keywords, from auto through mathematical, as Sector values. parseInto
 * looks up the lower-cased text in a keyword list whose positions match the case numbers, writes
 * the constant into the first slot of the caller's array and returns true. format reads the
 * constant's bit value and returns its keyword. Both directions throw ArgumentException for
 * anything they do not recognise.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.Sector;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class DateParseException extends KeywordValue<Sector> {
    /**
     * Each keyword's position here is its case number in parseInto, so inserting or reordering
     * entries needs the switch updated to match.
     */
    private static final StringIndex keywords = new StringIndex("auto", "baseline", "before-edge", "text-before-edge", "central", "middle", "after-edge", "text-after-edge", "ideographic", "alphabetic", "hanging", "mathematical");

    @Override
    public final boolean parseInto(String value, Sector[] target) {
        // The result goes into target[0], so the caller must pass an array of at least one
        // element; a matched keyword with a null or empty array fails on that write.
        Sector[] data = (Sector[])target;

        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0: /* auto */
                data[0] = Sector.AUTO;
                return true;
            case 1: /* baseline */
                data[0] = Sector.BASELINE;
                return true;
            case 2: /* before-edge */
                data[0] = Sector.BEFORE_EDGE;
                return true;
            case 3: /* text-before-edge */
                data[0] = Sector.TEXT_BEFORE_EDGE;
                return true;
            case 4: /* central */
                data[0] = Sector.CENTRAL;
                return true;
            case 5: /* middle */
                data[0] = Sector.MIDDLE;
                return true;
            case 6: /* after-edge */
                data[0] = Sector.AFTER_EDGE;
                return true;
            case 7: /* text-after-edge */
                data[0] = Sector.TEXT_AFTER_EDGE;
                return true;
            case 8: /* ideographic */
                data[0] = Sector.IDEOGRAPHIC;
                return true;
            case 9: /* alphabetic */
                data[0] = Sector.ALPHABETIC;
                return true;
            case 10: /* hanging */
                data[0] = Sector.HANGING;
                return true;
            case 11: /* mathematical */
                data[0] = Sector.MATHEMATICAL;
                return true;
            default: throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(Sector value) {
        // Bit values follow the same numbering as the keyword list, so bits 5 formats as "middle",
        // the word at index 5. Placing case 0 last has no effect on the result.
        switch (((Sector)value).getBits()) {
            case 1:  return "baseline";
            case 2:  return "before-edge";
            case 3:  return "text-before-edge";
            case 4:  return "central";
            case 5:  return "middle";
            case 6:  return "after-edge";
            case 7:  return "text-after-edge";
            case 8:  return "ideographic";
            case 9:  return "alphabetic";
            case 10: return "hanging";
            case 11: return "mathematical";
            case 0:  return "auto";
            default: throw new ArgumentException("value");
        }
    }
}
