/*
 * Splits a byte into its high nibble and its two lowest bits, and keeps the raw byte beside them,
 * as a value for the BaseValueSupplier framework. pack() rebuilds a byte from the two parts.
 * copyTo, getValueCopy and setValue2 move all three fields between instances, and equals and
 * hashCode compare every field.
 */
package app.forms.core.records;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public final class PackedByte extends BaseValueSupplier<PackedByte> {

    private byte highNibble;

    private byte lowBits;

    private byte raw;

    public PackedByte() {
    }

    /**
     * The & 255 makes the shift unsigned, so a negative byte still gives 0..15. For example, b =
     * (byte) 0xB7 gives lowBits 3 and highNibble 11.
     */
    public PackedByte(byte b) {
        this.lowBits = (byte) (b & 3);
        this.highNibble = (byte) ((b & 255) >> 4);
        this.raw = b;
    }

    public PackedByte(byte b, byte b2) {
        this.lowBits = b;
        this.highNibble = (byte) 0;
        this.raw = (byte) (b | ((byte) 0));
    }

    @Override
    public final void setValue2(Object obj) {
        PackedByte packedInt = (PackedByte) obj;
        copyTo(packedInt);
    }

    @Override
    public final Object getValueCopy() {
        PackedByte packedInt = new PackedByte();
        copyTo(packedInt);
        return packedInt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (ReferenceUtil.refEquals((Object) null, obj)) {
            return false;
        }
        if (ReferenceUtil.refEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof PackedByte)) {
            return false;
        }
        PackedByte packedInt = (PackedByte) obj;
        return !(packedInt.highNibble != this.highNibble) && !(packedInt.lowBits != this.lowBits) && !(packedInt.raw != this.raw);
    }

    @Override
    public final int hashCode() {
        // Each field fills its own 8-bit slot, so equal triples hash alike: raw 0xB7, highNibble
        // 11 and lowBits 3 give 0xB70B03.
        return ((this.raw & 255) << 16) | ((this.highNibble & 255) << 8) | (this.lowBits & 255);
    }

    public final void copyTo(PackedByte packedInt) {
        packedInt.highNibble = this.highNibble;
        packedInt.lowBits = this.lowBits;
        packedInt.raw = this.raw;
    }

    public final byte getRaw() {
        return this.raw;
    }

    /**
     * Bits 2 and 3 of the source byte are not stored, so the 0xB7 example packs to 0xB3 while
     * getRaw still returns 0xB7.
     */
    public final byte pack() {
        return (byte) (((this.highNibble & 255) << 4) | (this.lowBits & 255));
    }
}
