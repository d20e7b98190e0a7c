/*
 * Translates between the keywords flat and preserve-3d and Mark2 constants. parseInto stores
 * VALUE_0 or VALUE_1 in out[0] according to the input's table position, and format returns the
 * keyword matching bits 0 or 1.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;

final class TransformStyleValue extends KeywordValue<app.forms.ui.components.core.flags.Mark2> {

    private static final StringIndex keywords = new StringIndex("flat", "preserve-3d");

    @Override
    public final boolean parseInto(String input, app.forms.ui.components.core.flags.Mark2[] out) {
        app.forms.ui.components.core.flags.Mark2[] o = (app.forms.ui.components.core.flags.Mark2[])out;
        // For example "preserve-3d" passes through StringUtils2.toLower, hits position 1 and
        // yields VALUE_1; anything not in the table throws, so the method either returns true or
        // throws.
        switch (keywords.indexOf(app.forms.common.runtime.interop.system.core.StringUtils2.toLower(input))) {
            case 0:
                o[0] = app.forms.ui.components.core.flags.Mark2.VALUE_0;
                return true;
            case 1:
                o[0] = app.forms.ui.components.core.flags.Mark2.VALUE_1;
                return true;
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("value");
        }
    }

    @Override
    public final String format(app.forms.ui.components.core.flags.Mark2 flags) {
        switch(((app.forms.ui.components.core.flags.Mark2)flags).getBits()) {
            case 0:
                return "flat";
            case 1:
                return "preserve-3d";
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("value");
        }
    }
}
