/*
 * Converts four keywords to ConstantsKilo constants and back. The table order differs from the
 * order format uses for bits 0 to 3 (left, right, center, justify), so parseInto maps each table
 * position to a named constant explicitly rather than by index.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;

final class ColorSpace2 extends KeywordValue<app.forms.ui.components.core.flags.ConstantsKilo> {

    /**
     * Table positions are center 0, justify 1, left 2, right 3; these are not the bit values
     * format switches on.
     */
    private static final StringIndex keywords = new StringIndex("center", "justify", "left", "right");

    @Override
    public final boolean parseInto(String input, app.forms.ui.components.core.flags.ConstantsKilo[] out) {
        app.forms.ui.components.core.flags.ConstantsKilo[] o = (app.forms.ui.components.core.flags.ConstantsKilo[])out;
        // For example "left" sits at position 2 and stores ZERO, while format's case 2 returns
        // "center", so a table position cannot be used as bits.
        switch (keywords.indexOf(app.forms.common.runtime.interop.system.core.StringUtils2.toLower(input))) {
            case 0:
                o[0] = app.forms.ui.components.core.flags.ConstantsKilo.TWO;
                return true;
            case 1:
                o[0] = app.forms.ui.components.core.flags.ConstantsKilo.THREE;
                return true;
            case 2:
                o[0] = app.forms.ui.components.core.flags.ConstantsKilo.ZERO;
                return true;
            case 3:
                o[0] = app.forms.ui.components.core.flags.ConstantsKilo.ONE;
                return true;
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("value");
        }
    }

    @Override
    public final String format(app.forms.ui.components.core.flags.ConstantsKilo flags) {
        switch(((app.forms.ui.components.core.flags.ConstantsKilo)flags).getBits()) {
            case 0:
                return "left";
            case 1:
                return "right";
            case 2:
                return "center";
            case 3:
                return "justify";
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("value");
        }
    }
}
