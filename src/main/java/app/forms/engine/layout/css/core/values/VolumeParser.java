/*
 * Converts the six volume keywords, from "silent" through "x-loud", into ConstantsAlpha values and
 * back, as a KeywordValue. parseInto matches the result of StringUtils2.toLower against a fixed
 * table ordered quietest first. It writes the constant at that position (ZERO to FIVE) into
 * element 0 of the caller's array. format turns a constant's bits back into its keyword.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.BitFlags;
import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.ui.components.core.flags.ConstantsAlpha;

final class VolumeParser extends KeywordValue<ConstantsAlpha> {
    private static final StringIndex keywords;

    static {
        // Entries run from quietest to loudest, and each index equals the constant it parses to.
        // Adding a level in the middle would shift every later case in both switches.
        keywords = new StringIndex(new String[] { "silent", "x-soft", "soft", "medium", "loud", "x-loud" });
    }

    @Override
    public final boolean parseInto(final String keyword, final ConstantsAlpha[] value) {
        final ConstantsAlpha[] array = (ConstantsAlpha[])value;
        // For example, "x-soft" gives index 1 and stores ConstantsAlpha.ONE, while "x-loud" gives
        // index 5 and stores FIVE. Any other index throws ArgumentException("value"), so the
        // method never returns false.
        switch (VolumeParser.keywords.indexOf(StringUtils2.toLower(keyword))) {
            case 0: {
                array[0] = ConstantsAlpha.ZERO;
                return true;
            }
            case 1: {
                array[0] = ConstantsAlpha.ONE;
                return true;
            }
            case 2: {
                array[0] = ConstantsAlpha.TWO;
                return true;
            }
            case 3: {
                array[0] = ConstantsAlpha.THREE;
                return true;
            }
            case 4: {
                array[0] = ConstantsAlpha.FOUR;
                return true;
            }
            case 5: {
                array[0] = ConstantsAlpha.FIVE;
                return true;
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }

    @Override
    public final String format(final ConstantsAlpha value) {
        // Bits 0 to 5 map back in the same quietest-first order; a value outside that range throws
        // ArgumentException("value").
        switch (((ConstantsAlpha)value).getBits()) {
            case 0: {
                return "silent";
            }
            case 1: {
                return "x-soft";
            }
            case 2: {
                return "soft";
            }
            case 3: {
                return "medium";
            }
            case 4: {
                return "loud";
            }
            case 5: {
                return "x-loud";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
