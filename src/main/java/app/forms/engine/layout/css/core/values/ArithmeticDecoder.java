/*
 * Translates between four keywords and Scope constants in both directions. parseInto looks up the
 * input's position in the keyword table and stores VALUE_0 through VALUE_3 in out[0]; format
 * returns the keyword for bits 0 through 3.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;

final class ArithmeticDecoder extends KeywordValue<app.forms.ui.components.core.flags.Scope> {

    /**
     * Order matters: scrollbar 0, panner 1, move 2, marquee 3, the same order format uses for
     * bits.
     */
    private static final StringIndex keywords = new StringIndex("scrollbar", "panner", "move", "marquee");

    @Override
    public final boolean parseInto(String input, app.forms.ui.components.core.flags.Scope[] out) {
        app.forms.ui.components.core.flags.Scope[] o = (app.forms.ui.components.core.flags.Scope[])out;
        // For example "move" sits at position 2 and yields VALUE_2; a word not in the table falls
        // to default and throws ArgumentException instead of returning false.
        switch (keywords.indexOf(app.forms.common.runtime.interop.system.core.StringUtils2.toLower(input))) {
            case 0:
                o[0] = app.forms.ui.components.core.flags.Scope.VALUE_0;
                return true;
            case 1:
                o[0] = app.forms.ui.components.core.flags.Scope.VALUE_1;
                return true;
            case 2:
                o[0] = app.forms.ui.components.core.flags.Scope.VALUE_2;
                return true;
            case 3:
                o[0] = app.forms.ui.components.core.flags.Scope.VALUE_3;
                return true;
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("value");
        }
    }

    @Override
    public final String format(app.forms.ui.components.core.flags.Scope flags) {
        switch(((app.forms.ui.components.core.flags.Scope)flags).getBits()) {
            case 0:
                return "scrollbar";
            case 1:
                return "panner";
            case 2:
                return "move";
            case 3:
                return "marquee";
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("value");
        }
    }
}
