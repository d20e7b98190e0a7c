/*
 * Maps the keywords running and paused to Channel2 constants and back. parseInto stores VALUE_0 or
 * VALUE_1 in out[0] by table position after StringUtils2.toLower; format returns the keyword for
 * bits 0 or 1.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;

final class Encoding extends KeywordValue<app.forms.ui.components.core.flags.Channel2> {

    private static final StringIndex keywords = new StringIndex("running", "paused");

    @Override
    public final boolean parseInto(String input, app.forms.ui.components.core.flags.Channel2[] out) {
        app.forms.ui.components.core.flags.Channel2[] o = (app.forms.ui.components.core.flags.Channel2[])out;
        // Unmatched input reaches default and throws ArgumentException with the argument "token",
        // so callers see an exception, never a false result.
        switch (keywords.indexOf(app.forms.common.runtime.interop.system.core.StringUtils2.toLower(input))) {
            case 0:
                o[0] = app.forms.ui.components.core.flags.Channel2.VALUE_0;
                return true;
            case 1:
                o[0] = app.forms.ui.components.core.flags.Channel2.VALUE_1;
                return true;
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("token");
        }
    }

    @Override
    public final String format(app.forms.ui.components.core.flags.Channel2 flags) {
        // Bits other than 0 and 1 throw.
        switch(((app.forms.ui.components.core.flags.Channel2)flags).getBits()) {
            case 0:
                return "running";
            case 1:
                return "paused";
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("value");
        }
    }
}
