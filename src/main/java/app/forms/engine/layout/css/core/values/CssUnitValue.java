/*
 * Parses and prints CSS unit suffixes such as px, em, deg, ms or % as Unit constants. parseInto
 * lowercases the suffix, looks up its position among twenty keywords and stores the matching Unit
 * in slot 0 of the caller's array. format switches on the unit's bit code, which follows a
 * separate numbering from the keyword list, and returns the suffix text. Only the two hertz units
 * are printed with capitals, and parsing still accepts them because input is lowercased before
 * lookup.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.ui.components.core.flags.Unit;
import app.forms.core.common.lang.base.types.StringIndex;

final class CssUnitValue extends KeywordValue<Unit>
{
    /**
     * Positions here drive the parse switch: index 0 is em and the final entry selects Unit.NONE.
     * Reordering this list changes which constant each case assigns.
     */
    private static final StringIndex keywords = new StringIndex("em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad", "grad", "ms", "s", "hz", "khz", "dpi", "dpcm", "dppx", "%", "");
    
    @Override
    public final boolean parseInto(final String s, final Unit[] array) {
        final Unit[] units = (Unit[]) array;
        // Because of the lowercasing, PX and Px both resolve to index 2 and yield Unit.PX;
        // anything outside the list throws an ArgumentException with the message token.
        switch (CssUnitValue.keywords.indexOf(StringUtils2.toLower(s))) {
            case 0: {
                units[0] = Unit.EM;
                return true;
            }
            case 1: {
                units[0] = Unit.EX;
                return true;
            }
            case 2: {
                units[0] = Unit.PX;
                return true;
            }
            case 3: {
                units[0] = Unit.CM;
                return true;
            }
            case 4: {
                units[0] = Unit.MM;
                return true;
            }
            case 5: {
                units[0] = Unit.IN;
                return true;
            }
            case 6: {
                units[0] = Unit.PT;
                return true;
            }
            case 7: {
                units[0] = Unit.PC;
                return true;
            }
            case 8: {
                units[0] = Unit.DEG;
                return true;
            }
            case 9: {
                units[0] = Unit.RAD;
                return true;
            }
            case 10: {
                units[0] = Unit.GRAD;
                return true;
            }
            case 11: {
                units[0] = Unit.MS;
                return true;
            }
            case 12: {
                units[0] = Unit.S;
                return true;
            }
            case 13: {
                units[0] = Unit.HZ;
                return true;
            }
            case 14: {
                units[0] = Unit.KHZ;
                return true;
            }
            case 15: {
                units[0] = Unit.DPI;
                return true;
            }
            case 16: {
                units[0] = Unit.DPCM;
                return true;
            }
            case 17: {
                units[0] = Unit.DPPX;
                return true;
            }
            case 18: {
                units[0] = Unit.PERCENT;
                return true;
            }
            case 19: {
                units[0] = Unit.NONE;
                return true;
            }
            default: {
                throw new ArgumentException("token");
            }
        }
    }
    
    @Override
    public final String format(final Unit bitFlags) {
        // Bit codes are offset from keyword positions: code 0 returns the EMPTY constant, code 1
        // returns %, and em through dppx follow at codes 2 to 19, so code 4 gives px while px is
        // keyword index 2.
        switch (((Unit)bitFlags).getBits()) {
            case 0: {
                return StringUtils2.EMPTY;
            }
            case 1: {
                return "%";
            }
            case 2: {
                return "em";
            }
            case 3: {
                return "ex";
            }
            case 4: {
                return "px";
            }
            case 5: {
                return "cm";
            }
            case 6: {
                return "mm";
            }
            case 7: {
                return "in";
            }
            case 8: {
                return "pt";
            }
            case 9: {
                return "pc";
            }
            case 10: {
                return "deg";
            }
            case 11: {
                return "rad";
            }
            case 12: {
                return "grad";
            }
            case 13: {
                return "ms";
            }
            case 14: {
                return "s";
            }
            // Hz and kHz are emitted in mixed case; parseInto lowercases them back to hz and khz,
            // so the round trip still finds indexes 13 and 14.
            case 15: {
                return "Hz";
            }
            case 16: {
                return "kHz";
            }
            case 17: {
                return "dpi";
            }
            case 18: {
                return "dpcm";
            }
            case 19: {
                return "dppx";
            }
            // Codes above 19 have no suffix and throw.
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
