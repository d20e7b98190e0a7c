/*
 * BaseAttribute subtype whose one accessor passes the inherited getHighNibble value and 6 to
 * Conversions.toByte.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.core.common.lang.base.types.Conversions;

public class ByteRecord
extends BaseAttribute {
    public ByteRecord(Descriptor bucked) {
        super(bucked);
    }

    public final byte getByteBits() {
        return Conversions.toByte(this.getHighNibble(), 6);
    }
}
