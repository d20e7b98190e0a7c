/*
 * Maps page and column break keywords to Tier flag values and back. parseInto lowercases the text,
 * finds its position in the keyword list and stores the matching Tier in slot 0 of the caller's
 * array. format switches on the Tier's bits to recover the keyword. Here list positions and
 * format's case numbers follow the same order, 0 to 8.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.StringIndex;
import app.forms.ui.components.core.flags.Tier;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

final class BreakKeyword extends KeywordValue<Tier> {
    /**
     * Case numbers in parseInto are positions in this list; hyphenated entries such as avoid-page
     * must match after lowercasing, and this class does no trimming.
     */
    private static final StringIndex KEYWORDS = new StringIndex("auto", "always", "avoid", "left", "right", "page", "column", "avoid-page", "avoid-column");

    @Override
    public final boolean parseInto(String text, Tier[] values) {
        Tier[] tiers = (Tier[])values;

        switch (KEYWORDS.indexOf(StringUtils2.toLower(text))) {

            case 0: /* auto */
                tiers[0] = Tier.ZERO;
                return true;

            case 1: /* always */
                tiers[0] = Tier.ONE;
                return true;

            case 2: /* avoid */
                tiers[0] = Tier.TWO;
                return true;

            case 3: /* left */
                tiers[0] = Tier.THREE;
                return true;

            case 4: /* right */
                tiers[0] = Tier.FOUR;
                return true;

            case 5: /* page */
                tiers[0] = Tier.FIVE;
                return true;

            case 6: /* column */
                tiers[0] = Tier.SIX;
                return true;

            case 7: /* avoid-page */
                tiers[0] = Tier.SEVEN;
                return true;

            case 8: /* avoid-column */
                tiers[0] = Tier.EIGHT;
                return true;

            // Any text outside the list throws ArgumentException rather than returning false.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(Tier value) {
        // Bits outside 0 to 8 throw, so a Tier holding combined flags cannot be formatted.
        switch (((Tier)value).getBits()) {
            case 0: /* Auto */
                return "auto";

            case 1: /* Always */
                return "always";

            case 2: /* Avoid */
                return "avoid";

            case 3: /* Left */
                return "left";

            case 4: /* Right */
                return "right";

            case 5: /* Page */
                return "page";

            case 6: /* Column */
                return "column";

            case 7: /* AvoidPage */
                return "avoid-page";

            case 8: /* AvoidColumn */
                return "avoid-column";

            default:
                throw new ArgumentException("value");
        }
    }
}
