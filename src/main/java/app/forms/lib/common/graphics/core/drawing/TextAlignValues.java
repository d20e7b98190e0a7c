/*
 * Supplies the names Center, Inset, Outset, Left and Right with the values 0 to 4, in that order,
 * for TextAlign's registration.
 */
package app.forms.lib.common.graphics.core.drawing;

import app.forms.imaging.core.BitFlags;

final class TextAlignValues extends BitFlags.MultiFlags {

    TextAlignValues(Class super1, Class t) {
        super(super1, t);
        addValue("Center", 0L);
        addValue("Inset", 1L);
        addValue("Outset", 2L);
        addValue("Left", 3L);
        addValue("Right", 4L);
    }
}
