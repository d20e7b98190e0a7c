/*
 * Converts six flex alignment keywords to ConstantsEcho constants and back. parseInto lowercases
 * the keyword, finds its position in JUSTIFY_NAMES and stores the matching constant in out[0].
 * format switches on getBits() to rebuild the keyword text. Both methods throw ArgumentException
 * for anything outside the six keywords.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.ConstantsEcho;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Maps flex alignment keyword names to {@link ConstantsEcho} values.
 */
public class JustifyContent extends KeywordValue<ConstantsEcho> {

    /**
     * The order of these names fixes the case numbers used in parseInto.
     */
    private static final StringIndex JUSTIFY_NAMES = new StringIndex(
            "flex-start",
            "flex-end",
            "center",
            "space-between",
            "space-around",
            "stretch");


    @Override
    public boolean parseInto(String keyword, ConstantsEcho[] out) {
        // "Space-Around" lowercases to "space-around", position 4, and out[0] becomes FOUR.
        // Success always returns true and any unknown keyword throws, so callers never see false.
        switch (JUSTIFY_NAMES.indexOf(StringUtils2.toLower(keyword))) {
            case 0: out[0] = ConstantsEcho.ZERO; return true;
            case 1: out[0] = ConstantsEcho.ONE; return true;
            case 2: out[0] = ConstantsEcho.TWO; return true;
            case 3: out[0] = ConstantsEcho.THREE; return true;
            case 4: out[0] = ConstantsEcho.FOUR; return true;
            case 5: out[0] = ConstantsEcho.FIVE; return true;

            default: throw new ArgumentException("value");
        }
    }

    @Override
    public String format(ConstantsEcho value) {
        // Bits 0 to 5 give the names in table order, and any other bits value throws.
        return switch (value.getBits()) {
            case 0 -> "flex-start";
            case 1 -> "flex-end";
            case 2 -> "center";
            case 3 -> "space-between";
            case 4 -> "space-around";
            case 5 -> "stretch";
            default -> throw new ArgumentException("value");
        };
    }

}
