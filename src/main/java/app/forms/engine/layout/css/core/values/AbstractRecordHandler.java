/*
 * Maps three box keywords to Tier2 constants and back: parseInto looks the input up in the static
 * keyword table and stores the match in out[0], and format switches on the constant's bits to pick
 * the text. Neither method signals failure by its result; unknown input or unknown bits throw
 * ArgumentException.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;

final class AbstractRecordHandler extends KeywordValue<app.forms.ui.components.core.flags.Tier2> {

    /**
     * Table position drives parseInto: border-box is 0, padding-box 1, content-box 2.
     */
    private static final StringIndex keywords = new StringIndex("border-box", "padding-box", "content-box");

    @Override
    public final boolean parseInto(String input, app.forms.ui.components.core.flags.Tier2[] out) {
        app.forms.ui.components.core.flags.Tier2[] o = (app.forms.ui.components.core.flags.Tier2[])out;
        // Input goes through StringUtils2.toLower first; out needs at least one slot, since only
        // out[0] is written.
        switch (keywords.indexOf(app.forms.common.runtime.interop.system.core.StringUtils2.toLower(input))) {
            case 0:
                o[0] = app.forms.ui.components.core.flags.Tier2.VALUE_0;
                return true;
            case 1:
                o[0] = app.forms.ui.components.core.flags.Tier2.VALUE_1;
                return true;
            case 2:
                o[0] = app.forms.ui.components.core.flags.Tier2.VALUE_2;
                return true;
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("value");
        }
    }

    @Override
    public final String format(app.forms.ui.components.core.flags.Tier2 flags) {
        switch(((app.forms.ui.components.core.flags.Tier2)flags).getBits()) {
            case 0:
                return "border-box";
            case 1:
                return "padding-box";
            case 2:
                return "content-box";
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("value");
        }
    }
}
