/*
 * Translates justify-content keywords to Variant values and back. parseInto lowercases the input,
 * looks up its index among five keywords and writes the corresponding Variant into the first array
 * element. format reverses this by switching on the Variant's bits. Parse indexes and format cases
 * share the order flex-start, flex-end, center, space-between, space-around.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.StringIndex;
import app.forms.ui.components.core.flags.Variant;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

final class JustifyContentKeyword extends KeywordValue<Variant> {
    private static final StringIndex KEYWORDS = new StringIndex("flex-start", "flex-end", "center", "space-between", "space-around");

    @Override
    public final boolean parseInto(String text, Variant[] values) {
        Variant[] variants = (Variant[])values;

        // For example "CENTER" lowercases to "center", index 2, so variants[0] becomes
        // Variant.VALUE_2.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(text))) {

            case 0: /* flex-start */
                variants[0] = Variant.ZERO;
                return true;

            case 1: /* flex-end */
                variants[0] = Variant.VALUE_1;
                return true;

            case 2: /* center */
                variants[0] = Variant.VALUE_2;
                return true;

            case 3: /* space-between */
                variants[0] = Variant.VALUE_3;
                return true;

            case 4: /* space-around */
                variants[0] = Variant.VALUE_4;
                return true;

            // Unmatched keywords throw; the method never returns false and leaves the array
            // unchanged on failure.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(Variant value) {
        // Only bits 0 to 4 have a keyword; anything else throws.
        switch (((Variant)value).getBits()) {
            case 0: /* FlexStart */
                return "flex-start";

            case 1: /* FlexEnd */
                return "flex-end";

            case 2: /* Center */
                return "center";

            case 3: /* SpaceBetween */
                return "space-between";

            case 4: /* SpaceAround */
                return "space-around";

            default:
                throw new ArgumentException("value");
        }
    }
}
