/*
 * Reads and writes the five level keywords x-low through x-high as Layer values. parseInto
 * lowercases the text, uses its position in the keyword list as the case number and stores the
 * Layer in slot 0. format maps bits 0 to 4 back to the same keywords.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.StringIndex;
import app.forms.ui.components.core.flags.Layer;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

final class LevelKeyword extends KeywordValue<Layer> {
    private static final StringIndex KEYWORDS = new StringIndex("x-low", "low", "medium", "high", "x-high");

    @Override
    public final boolean parseInto(String text, Layer[] values) {
        Layer[] layers = (Layer[])values;

        // Cases 0 to 4 follow the list order x-low, low, medium, high, x-high.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(text))) {
            case 0:
                layers[0] = Layer.ZERO;
                return true;
            case 1:
                layers[0] = Layer.VALUE_1;
                return true;
            case 2:
                layers[0] = Layer.VALUE_2;
                return true;
            case 3:
                layers[0] = Layer.VALUE_3;
                return true;
            case 4:
                layers[0] = Layer.VALUE_4;
                return true;

            // Unknown text throws with the argument name "token", while format reports "value".
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(Layer value) {
        // Bits outside 0 to 4 throw.
        switch (((Layer)value).getBits()) {
            case 0: /* XLow */
                return "x-low";

            case 1: /* Low */
                return "low";

            case 2: /* Medium */
                return "medium";

            case 3: /* High */
                return "high";

            case 4: /* XHigh */
                return "x-high";

            default:
                throw new ArgumentException("value");
        }
    }
}
