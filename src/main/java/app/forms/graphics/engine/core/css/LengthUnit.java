/*
 * Bit-flag length units, NONE as 0 and percent as 1; the static block runs after both constants
 * exist and then registers labels.
 */
package app.forms.graphics.engine.core.css;

import app.forms.core.common.lang.base.types.BitFlags;

public final class LengthUnit extends BitFlags<LengthUnit> {
    public static final LengthUnit NONE = new LengthUnit(0);
    public final static LengthUnit percent = new LengthUnit(1);
    static {
        BitFlags.initLabels(LengthUnit.class);
    }

    protected LengthUnit() {}

    private LengthUnit(int _cod) {
        super(_cod);
    }
}
