/*
 * Stateless view that returns the inherited high byte converted by Conversions.toByte, with 6 as
 * the second argument.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.core.common.lang.base.types.Conversions;

public class ByteFlag extends DescriptorBase {
    public ByteFlag(Descriptor ref) {
        super(ref);
    }

    public final byte getByteValue()
    {
        return Conversions.toByte(getHighByte(), 6);
    }
}
