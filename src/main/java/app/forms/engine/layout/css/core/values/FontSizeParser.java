/*
 * Converts font-size keywords to ConstantsIndia values and back. parseInto lowercases the token,
 * finds its position in a size-ordered keyword table and stores the matching constant in
 * result[0]. format switches on the constant's bit value and returns the keyword. Unlike the other
 * parsers here, this class is public and not final, so its methods may be overridden.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.ConstantsIndia;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class FontSizeParser extends KeywordValue<ConstantsIndia> {
    /**
     * Ordered from smallest to largest so that table index N maps to the constant in case N; for
     * example "medium" at index 3 maps to THREE.
     */
    private static final StringIndex KEYWORDS = new StringIndex("xx-small",
            "x-small", "small", "medium",
            "large", "x-large", "xx-large", "xxx-large");

    @Override
    public boolean parseInto(String token, ConstantsIndia[] result) {
        // result must have at least one slot, and only result[0] is written. An unknown keyword
        // gives an index outside 0 to 7 and throws an ArgumentException naming "token" instead of
        // returning false.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(token))) {
            case 0: {
                result[0] = ConstantsIndia.ZERO;
                return true;
            }
            case 1: {
                result[0] = ConstantsIndia.ONE;
                return true;
            }
            case 2: {
                result[0] = ConstantsIndia.TWO;
                return true;
            }
            case 3: {
                result[0] = ConstantsIndia.THREE;
                return true;
            }
            case 4: {
                result[0] = ConstantsIndia.FOUR;
                return true;
            }
            case 5: {
                result[0] = ConstantsIndia.FIVE;
                return true;
            }
            case 6: {
                result[0] = ConstantsIndia.SIX;
                return true;
            }
            case 7: {
                result[0] = ConstantsIndia.SEVEN;
                return true;
            }
            default: {
                throw new ArgumentException("token");
            }
        }
    }

    @Override
    public String format(ConstantsIndia value) {
        switch (value.getBits()) {
            case 0: {
                return "xx-small";
            }
            case 1: {
                return "x-small";
            }
            case 2: {
                return "small";
            }
            case 3: {
                return "medium";
            }
            case 4: {
                return "large";
            }
            case 5: {
                return "x-large";
            }
            case 6: {
                return "xx-large";
            }
            case 7: {
                return "xxx-large";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
