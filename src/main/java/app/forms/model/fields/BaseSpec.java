/*
 * Holds the common header of a field record: a 16-bit type, 16-bit flags, an int size and an int
 * key length. The flags word is read and changed either one bit at a time through isFlagSet and
 * setFlag, or one byte at a time through the low and high byte accessors. Subclasses build on this
 * header by passing an existing BaseSpec to the copy constructor, and some of them override the
 * size, key length and flag accessors.
 */
package app.forms.model.fields;

import app.forms.imaging.emf.Prototype;
import app.forms.core.codec.internal.BaseHolder.Sized;

public class BaseSpec extends Prototype implements Sized {

    private short type;
    private short flags;
    private int size;
    private int keyLength;

    public BaseSpec() {
    }

    /**
     * Flags, size and key length are read through their getters, so overrides in the source's
     * class decide the copied values; for example, a ViewSpec source with bit 14 clear gives size
     * 36. The type is read from the field directly.
     */
    public BaseSpec(BaseSpec other) {
      this();
      this.type = other.type;
      this.flags = other.getFlags();
      this.size = other.getSize();
      this.keyLength = other.getKeyLength();
    }

    public final void setType(short value) {
        this.type = value;
    }

    public final byte getLowByte() {
        return (byte)(this.flags & 0xFF);
    }

    public int getKeyLength() {
        return keyLength;
    }

    public void setKeyLength(int value) {
       this.keyLength = value;
    }

    /**
     * The test needs every bit of the mask to be set; for example, flagBit 3 gives mask 8, and
     * flags 0x000C yields true.
     */
    public final boolean isFlagSet(int flagBit) {
        int mask = 1 << flagBit;
        return (this.flags & mask) == mask;
    }

    public short getFlags() {
        return flags;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setFlags(short value) {
        this.flags = value;
    }

    /**
     * The narrowing cast keeps only the low 8 bits, so this returns the same value as getLowByte.
     */
    public final byte getByte() {
        return (byte)this.flags;
    }

    @Override
    public int getSize() {
        return size;
    }

    public final short getType() {
        return this.type;
    }

    /**
     * The upper byte is kept and the lower byte replaced; for example, flags 0x1234 and value 0x56
     * give 0x1256. Masking value with 0xFF stops a negative byte from sign-extending over the high
     * byte.
     */
    public final void setLowByte(byte value) {
        this.flags = (short)((this.flags & ~0xFF) | value & 0xFF);
    }

    /**
     * For example, setFlag(2, true) on flags 0x0001 gives 0x0005, and setFlag(0, false) on 0x0005
     * gives 0x0004.
     */
    public final void setFlag(int flagBit, boolean value) {
        short newFlags;
        int mask = 1 << flagBit;

        if(value)
            newFlags = (short)(this.getFlags() | mask);
        else
            newFlags = (short)(this.getFlags() & ~mask);

        this.flags = newFlags;
    }

    /**
     * The shift comes before the mask so that sign extension of a negative short is cut off; for
     * example, 0xAB12 gives the byte 0xAB.
     */
    public final byte getHighByte() {
        return (byte)((this.flags >> 8) & 0xFF);
    }
}
