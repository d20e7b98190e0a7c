/*
 * Exposes one byte derived from the inherited high byte by Conversions.toByte with argument 6.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.core.common.lang.base.types.Conversions;

public class RawFilter extends DescriptorBase {

    public RawFilter(Descriptor descriptor) {
        super(descriptor);
    }

    public final byte getFilter() {
        return Conversions.toByte(getHighByte(), 6);
    }
}
