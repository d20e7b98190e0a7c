/*
 * Reads the inherited high byte through Conversions.toByte with argument 6, the same conversion
 * RawFilter applies.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.core.common.lang.base.types.Conversions;

public class TextAnnotation extends DescriptorBase {

    public TextAnnotation(Descriptor descriptor) {
        super(descriptor);
    }

    public final byte getBorderStyle() {
        return Conversions.toByte(getHighByte(), 6);
    }
}
