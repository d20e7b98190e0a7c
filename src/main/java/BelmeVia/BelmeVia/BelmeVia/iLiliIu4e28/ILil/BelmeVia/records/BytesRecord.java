/*
 * Descriptor subtype carrying a byte array payload; its setHigh accepts only zero.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public class BytesRecord
extends Descriptor {
    private byte[] payload;

    public BytesRecord(Descriptor bucked) {
        super(bucked);
    }

    @Override
    public short getHigh() {
        return super.getHigh();
    }

    @Override
    public void setHigh(short s) {
        // Any nonzero value throws ArgumentOutOfRangeException before the stored value changes.
        if (s != 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        super.setHigh(s);
    }

    public final void setPayload(byte[] byArray) {
        this.payload = byArray;
    }
}
