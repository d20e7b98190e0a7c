/*
 * Converts the keywords code and none to ToggleState constants and back: parseInto writes ZERO for
 * code and ONE for none into out[0], and format returns code for bits 0 and none for bits 1.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;

final class ToggleStateValue extends KeywordValue<app.forms.ui.components.core.flags.ToggleState> {

    private static final StringIndex keywords = new StringIndex("code", "none");

    @Override
    public final boolean parseInto(String input, app.forms.ui.components.core.flags.ToggleState[] out) {
        app.forms.ui.components.core.flags.ToggleState[] o = (app.forms.ui.components.core.flags.ToggleState[])out;
        // The table entries are lowercase and the input goes through StringUtils2.toLower first; a
        // miss throws ArgumentException with "token" rather than returning false.
        switch (keywords.indexOf(app.forms.common.runtime.interop.system.core.StringUtils2.toLower(input))) {
            case 0:
                o[0] = app.forms.ui.components.core.flags.ToggleState.ZERO;
                return true;
            case 1:
                o[0] = app.forms.ui.components.core.flags.ToggleState.ONE;
                return true;
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("token");
        }
    }

    @Override
    public final String format(app.forms.ui.components.core.flags.ToggleState flags) {
        switch(((app.forms.ui.components.core.flags.ToggleState)flags).getBits()) {
            case 0:
                return "code";
            case 1:
                return "none";
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("value");
        }
    }
}
