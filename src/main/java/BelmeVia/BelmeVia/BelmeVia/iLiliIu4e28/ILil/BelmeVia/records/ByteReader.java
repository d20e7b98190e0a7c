/*
 * Stateless view that returns the inherited high nibble converted by Conversions.toByte, with 6 as
 * the second argument.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.core.common.lang.base.types.Conversions;

public class ByteReader extends BaseAttribute {
    public ByteReader(Descriptor ref) {
        super(ref);
    }

    public final byte readByte()
    {
        return Conversions.toByte(getHighNibble(), 6);
    }
}
