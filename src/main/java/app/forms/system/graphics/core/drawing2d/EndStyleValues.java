package app.forms.system.graphics.core.drawing2d;

import app.forms.imaging.core.BitFlags;

/**
 * Dash cap names of DashStyle (written and read as "DashCap") and their values.
 */
final class EndStyleValues extends BitFlags.MultiFlags {
    EndStyleValues(Class enumType, Class valueType) {
        super(enumType, valueType);
        // Value 1 is left unassigned: Round is 2 and Triangle 3.
        addValue("Flat", 0L);
        addValue("Round", 2L);
        addValue("Triangle", 3L);
    }
}
