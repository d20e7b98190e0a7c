/*
 * Turns the keywords auto, font-size, text-size and max-size into Tier3 constants and back.
 * parseInto uses the input's position in the static table to choose VALUE_0 through VALUE_3 and
 * stores it in out[0]; format switches on getBits() and returns the keyword at the same position
 * in that list.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;

final class EmfPlusPathCodec extends KeywordValue<app.forms.ui.components.core.flags.Tier3> {

    private static final StringIndex keywords = new StringIndex("auto", "font-size", "text-size", "max-size");

    @Override
    public final boolean parseInto(String input, app.forms.ui.components.core.flags.Tier3[] out) {
        app.forms.ui.components.core.flags.Tier3[] o = (app.forms.ui.components.core.flags.Tier3[])out;
        // Input goes through StringUtils2.toLower before the lookup; only out[0] is written, so
        // out must hold at least one element.
        switch (keywords.indexOf(app.forms.common.runtime.interop.system.core.StringUtils2.toLower(input))) {
            case 0:
                o[0] = app.forms.ui.components.core.flags.Tier3.VALUE_0;
                return true;
            case 1:
                o[0] = app.forms.ui.components.core.flags.Tier3.VALUE_1;
                return true;
            case 2:
                o[0] = app.forms.ui.components.core.flags.Tier3.VALUE_2;
                return true;
            case 3:
                o[0] = app.forms.ui.components.core.flags.Tier3.VALUE_3;
                return true;
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("value");
        }
    }

    @Override
    public final String format(app.forms.ui.components.core.flags.Tier3 flags) {
        // Bits outside 0 to 3 throw ArgumentException rather than yielding some fallback text.
        switch(((app.forms.ui.components.core.flags.Tier3)flags).getBits()) {
            case 0:
                return "auto";
            case 1:
                return "font-size";
            case 2:
                return "text-size";
            case 3:
                return "max-size";
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("value");
        }
    }
}
