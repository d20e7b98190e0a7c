/*
 * Converts background-position keywords to ConstantsGolf values and back. parseInto looks up the
 * lowercased token in a fixed table and stores the matching constant in the first slot of the
 * caller's array. format switches on the constant's bit value to pick the keyword.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.ConstantsGolf;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class BackgroundPositionParser extends KeywordValue<ConstantsGolf> {
    /**
     * Kept in alphabetical order, so these indexes differ from the bit values that format switches
     * on; for example "left" is index 2 here but bits 0 there.
     */
    private static final StringIndex KEYWORDS = new StringIndex("bottom",
            "center", "left", "right", "top");

    @Override
    public final boolean parseInto(String token, ConstantsGolf[] result) {
        ConstantsGolf[] positions = (ConstantsGolf[]) result;
        // Indexes follow KEYWORDS order, and any other index reaches default and throws, so this
        // method either returns true or throws, and never returns false.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(token))) {
            case 0: {
                positions[0] = ConstantsGolf.THREE;
                return true;
            }
            case 1: {
                positions[0] = ConstantsGolf.FOUR;
                return true;
            }
            case 2: {
                positions[0] = ConstantsGolf.ZERO;
                return true;
            }
            case 3: {
                positions[0] = ConstantsGolf.ONE;
                return true;
            }
            case 4: {
                positions[0] = ConstantsGolf.TWO;
                return true;
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }

    @Override
    public final String format(ConstantsGolf val) {
        switch (((ConstantsGolf) val).getBits()) {
            case 0: {
                return "left";
            }
            case 1: {
                return "right";
            }
            case 2: {
                return "top";
            }
            case 3: {
                return "bottom";
            }
            case 4: {
                return "center";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
