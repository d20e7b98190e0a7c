/*
 * A fixed-length byte record whose first two bytes hold a type code, low byte first, with the
 * remaining bytes free for data. Equality and hash code depend on the length and every byte, the
 * type bytes included. toString renders the type flags from byte 0, the length and the data bytes.
 */
package app.forms.core.runtime.system.net;

import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.impl.model.codes.IntegerKeys;
import app.forms.imaging.core.BitFlags;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public class SizeRecordBase {

    private byte[] bytes;

    public SizeRecordBase(int type, int length) {
        // Two bytes are needed for the type, so a length of 2 gives a record with no data bytes.
        if(length < 2) {
            throw new ArgumentOutOfRangeException("size is too small");
        }
        this.bytes = new byte[length];
        // the first two bytes hold the record type
        this.bytes[0] = (byte) type;
        this.bytes[1] = Conversions.toByte(type >> 8, 9);
    }

    /**
     * The index must lie in 0 to size()-1 or the array access throws; writing index 0 or 1 changes
     * the type that getShort reads back.
     */
    public void setByte(int index, byte data) {
        this.bytes[index] = data;
    }

    public byte getByte(int index) {
        return this.bytes[index];
    }

    /**
     * Rebuilds the type by shifting byte 1 up 8 bits and adding byte 0.
     */
    public int getShort() {
        return Conversions.toInt(this.bytes[0], 6) + (Conversions.toInt(this.bytes[1], 6) << 8);
    }

    public int size() {
        return this.bytes.length;
    }

    @Override
    public boolean equals(Object compare) {
        SizeRecordBase record = Conversions.castNullable(compare, SizeRecordBase.class);
        if(record == null) {
            return false;
        }
        byte[] data = record.bytes;
        if(data.length != this.bytes.length) {
            return false;
        }
        for(int i = 0; i < this.bytes.length; i++) {
            if(Conversions.toInt(Byte.valueOf(data[i]), 6) != Conversions.toInt(Byte.valueOf(this.bytes[i]), 6)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int code = 0;
        for(int i = 0; i < this.bytes.length; i++) {
            // Each byte, masked to 0..255, is added together with its index; for bytes {1, 0, 5}
            // the code is 1 + 1 + 7 = 9.
            code += (this.bytes[i] & 255) + i;
        }
        return code;
    }

    @Override
    public String toString() {
        String prefix = BitFlags.toFlagString(IntegerKeys.class, Conversions.toInt(this.bytes[0], 6));
        int length = this.bytes.length;
        String result = StringUtils2.concatAll(prefix, ":", IntConversions.formatInt(length), ":{");
        // Only the data bytes from index 2 on are listed, separated by commas with none after the
        // last; a record of length 4 prints as flags:4:{x,y}.
        for(int i = 2; i < length; i++) {
            String integer = IntConversions.formatInt(Conversions.toInt(this.bytes[i], 6));
            result = StringUtils2.concatAll(result, integer);
            if(i < length - 1) {
                result = StringUtils2.concatAll(result, ",");
            }
        }
        return StringUtils2.concatAll(result, "}");
    }
}
