/*
 * Converts five state keywords, "auto", "normal", "active", "inactive" and "disabled", to
 * ConstantsUniform values and back, as a KeywordValue. parseInto matches the result of
 * StringUtils2.toLower against a fixed table and stores the constant at the same position (ZERO to
 * FOUR) in element 0 of the caller's array. format maps a constant's bits back to its keyword. The
 * class and methods are not final, so subclasses may change either direction.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.ui.components.core.flags.ConstantsUniform;

public class StateParser extends KeywordValue<ConstantsUniform> {
    private static final StringIndex keywords;

    static {
        // Table order is the contract shared with both switches below, so inserting a keyword
        // shifts every later mapping in both.
        keywords = new StringIndex(new String[] { "auto", "normal", "active", "inactive", "disabled" });
    }

    @Override
    public boolean parseInto(final String keyword, final ConstantsUniform[] menuState) {
        // For example, "inactive" yields index 3 and stores ConstantsUniform.THREE. Unmatched
        // input throws ArgumentException("value"), so false is never returned.
        switch (StateParser.keywords.indexOf(StringUtils2.toLower(keyword))) {
            case 0: {
                menuState[0] = ConstantsUniform.ZERO;
                return true;
            }
            case 1: {
                menuState[0] = ConstantsUniform.ONE;
                return true;
            }
            case 2: {
                menuState[0] = ConstantsUniform.TWO;
                return true;
            }
            case 3: {
                menuState[0] = ConstantsUniform.THREE;
                return true;
            }
            case 4: {
                menuState[0] = ConstantsUniform.FOUR;
                return true;
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }

    @Override
    public String format(final ConstantsUniform menuState) {
        // Bits 0 to 4 mirror the table order; any other value throws ArgumentException("value").
        switch (menuState.getBits()) {
            case 0: {
                return "auto";
            }
            case 1: {
                return "normal";
            }
            case 2: {
                return "active";
            }
            case 3: {
                return "inactive";
            }
            case 4: {
                return "disabled";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
