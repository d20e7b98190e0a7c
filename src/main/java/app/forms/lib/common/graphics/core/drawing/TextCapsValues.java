/*
 * Supplies Normal as 1 and SmallCaps as 2 for TextCaps' registration with BitFlags.
 */
package app.forms.lib.common.graphics.core.drawing;

import app.forms.imaging.core.BitFlags;

final class TextCapsValues extends BitFlags.MultiFlags {

    TextCapsValues(Class t, Class extendsType) {
        super(t, extendsType);
        addValue("Normal", 1L);
        addValue("SmallCaps", 2L);
    }

}
