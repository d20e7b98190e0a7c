/*
 * Converts border-style keywords to Step flag values and back. parseInto lowercases the text,
 * looks it up in a fixed keyword table and writes the matching Step into the first slot of the
 * caller's array. format goes the other way by switching on the value's bits. The keyword table is
 * alphabetical but format's cases follow a different order, so each parse case maps to a constant
 * out of list order and the two switches must be kept in step by hand.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.StringIndex;
import app.forms.ui.components.core.flags.Step;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

final class BorderStyleKeyword extends KeywordValue<Step> {
    /**
     * Each case number in parseInto is a position in this list, so inserting or reordering a
     * keyword shifts every later mapping.
     */
    private static final StringIndex KEYWORDS = new StringIndex("dashed", "dotted", "double", "groove", "hidden", "inset", "none", "outset", "ridge", "solid");

    @Override
    public final boolean parseInto(String text, Step[] values) {
        Step[] steps = (Step[])values;

        // Matching is case-insensitive; for example "Solid" becomes "solid", table index 9, and
        // stores Step.FOUR, while "Dashed" gives index 0 and Step.THREE.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(text))) {
            case 0: /* dashed */
                steps[0] = Step.THREE;
                return true;

            case 1: /* dotted */
                steps[0] = Step.TWO;
                return true;

            case 2: /* double */
                steps[0] = Step.FIVE;
                return true;

            case 3: /* groove */
                steps[0] = Step.SIX;
                return true;

            case 4: /* hidden */
                steps[0] = Step.ONE;
                return true;

            case 5: /* inset */
                steps[0] = Step.EIGHT;
                return true;

            case 6: /* none */
                steps[0] = Step.ZERO;
                return true;

            case 7: /* outset */
                steps[0] = Step.NINE;
                return true;

            case 8: /* ridge */
                steps[0] = Step.SEVEN;
                return true;

            case 9: /* solid */
                steps[0] = Step.FOUR;
                return true;

            // Unknown text throws instead of returning false, so callers never see a false result
            // and values[0] is left unchanged.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(Step value) {
        // Only bit values 0 to 9 have a keyword; any other bits throw.
        switch (((Step)value).getBits()) {
            case 0: /* None */
                return "none";

            case 1: /* Hidden */
                return "hidden";

            case 2: /* Dotted */
                return "dotted";

            case 3: /* Dashed */
                return "dashed";

            case 4: /* Solid */
                return "solid";

            case 5: /* Double */
                return "double";

            case 6: /* Groove */
                return "groove";

            case 7: /* Ridge */
                return "ridge";

            case 8: /* Inset */
                return "inset";

            case 9: /* Outset */
                return "outset";

            default:
                throw new ArgumentException("value");
        }
    }
}
