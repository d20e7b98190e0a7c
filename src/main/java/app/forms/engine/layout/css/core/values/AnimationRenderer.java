/*
 * Converts the keywords normal and break-word to Status constants and back. parseInto runs the
 * input through StringUtils2.toLower, finds its position in the two-entry table and writes VALUE_0
 * or VALUE_1 into out[0]; format picks the text from getBits().
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;

final class AnimationRenderer extends KeywordValue<app.forms.ui.components.core.flags.Status> {

    private static final StringIndex keywords = new StringIndex("normal", "break-word");

    @Override
    public final boolean parseInto(String input, app.forms.ui.components.core.flags.Status[] out) {
        app.forms.ui.components.core.flags.Status[] o = (app.forms.ui.components.core.flags.Status[])out;
        // Any position other than 0 or 1 reaches default and throws, so the method never returns
        // false and leaves out untouched when the lookup misses.
        switch (keywords.indexOf(app.forms.common.runtime.interop.system.core.StringUtils2.toLower(input))) {
            case 0:
                o[0] = app.forms.ui.components.core.flags.Status.VALUE_0;
                return true;
            case 1:
                o[0] = app.forms.ui.components.core.flags.Status.VALUE_1;
                return true;
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("value");
        }
    }

    @Override
    public final String format(app.forms.ui.components.core.flags.Status flags) {
        switch(((app.forms.ui.components.core.flags.Status)flags).getBits()) {
            case 0:
                return "normal";
            case 1:
                return "break-word";
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("value");
        }
    }
}
