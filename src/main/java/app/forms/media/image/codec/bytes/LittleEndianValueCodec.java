/*
 * Each get builds a value from consecutive bytes at offset, with offset+0 least significant, and
 * each put stores bytes in that same order. Longs take only 4 bytes, so their high 32 bits do not
 * survive a round trip. Every put writes its highest index first, so an offset too close to the
 * end fails on that first write and leaves the array unchanged.
 */
package app.forms.media.image.codec.bytes;

/**
 * Little-endian conversion of single values to and from byte arrays.
 */
final class LittleEndianValueCodec	implements ByteConverters.ByteConverter
{
    @Override
    public final short getShort(byte[] array, int offset)
    {
        // Bytes 34 FF give -204 because the short cast sign-extends bit 15, while getUnsignedShort
        // returns 65332 for the same bytes.
        return (short) ((array[offset + 1] & 0xff) << 8
            | (array[offset + 0] & 0xff));
    }

    @Override
    public final void putShort(short data, byte[] array, int offset)
    {
        array[offset + 1] = (byte) (data >>> 8);
        array[offset + 0] = (byte) (data);
    }

    @Override
    public final int getUnsignedShort(byte[] array, int offset)
    {
        return (array[offset + 1] & 0xff) << 8
            | (array[offset + 0] & 0xff);
    }

    @Override
    public final void putUnsignedShort(int data, byte[] array, int offset)
    {
        // Only the low 16 bits of data are stored, so 70000 is stored as bytes 0x70 0x11.
        array[offset + 1] = (byte) (data >>> 8);
        array[offset + 0] = (byte) (data);
    }

    @Override
    public final int getInt(byte[] array, int offset)
    {
        // Masking with 0xff keeps each negative byte from spreading ones into the higher bits;
        // bytes 01 02 03 04 give 0x04030201.
        return (array[offset + 3] & 0xff) << 24
            | (array[offset + 2] & 0xff) << 16
            | (array[offset + 1] & 0xff) << 8
            | (array[offset + 0] & 0xff);
    }

    @Override
    public final void putInt(int data, byte[] array, int offset)
    {
        array[offset + 3] = (byte) (data >> 24);
        array[offset + 2] = (byte) (data >>> 16);
        array[offset + 1] = (byte) (data >>> 8);
        array[offset + 0] = (byte) data;
    }

    @Override
    public final float getFloat(byte[] array, int offset)
    {
        return Float.intBitsToFloat(
                //@formatter:off
                            (array[offset + 3] & 0xff) << 24
                        |   (array[offset + 2] & 0xff) << 16
                        |   (array[offset + 1] & 0xff) << 8
                        |   (array[offset + 0] & 0xff)
                //@formatter:on
        );
    }

    @Override
    public final void putFloat(float data, byte[] array, int offset)
    {
        // floatToRawIntBits keeps NaN bit patterns intact, which Float.floatToIntBits would
        // collapse to one canonical NaN.
        int i = Float.floatToRawIntBits(data);
        array[offset + 3] = (byte) (i >> 24);
        array[offset + 2] = (byte) (i >>> 16);
        array[offset + 1] = (byte) (i >>> 8);
        array[offset + 0] = (byte) i;
    }

    // Reads 4 bytes as an unsigned value.
    @Override
    public final long getLong(byte[] array, int offset)
    {
        // The middle int terms reach at most 0xFF0000, so they stay positive when widened to long;
        // bytes FF FF FF FF give 4294967295.
        return (array[offset + 3] & 0xffL) << 24
            | (array[offset + 2] & 0xff) << 16
            | (array[offset + 1] & 0xff) << 8
            | (array[offset + 0] & 0xffL);
    }

    // Writes only the low 4 bytes.
    @Override
    public final void putLong(long data, byte[] array, int offset)
    {
        // Bits above 31 are dropped, so 0x100000001L is stored as 01 00 00 00 and reads back as 1.
        array[offset + 3] = (byte) (data >>> 24);
        array[offset + 2] = (byte) (data >>> 16);
        array[offset + 1] = (byte) (data >>> 8);
        array[offset + 0] = (byte) data;
    }

    @Override
    public final double getDouble(byte[] array, int offset)
    {
        // The byte at offset+7 becomes bits 56 to 63, which carry the sign and the top of the
        // exponent.
        return Double.longBitsToDouble(
                //@formatter:off
                            (array[offset + 7] & 0xffL) << 56
                        |   (array[offset + 6] & 0xffL) << 48
                        |   (array[offset + 5] & 0xffL) << 40
                        |   (array[offset + 4] & 0xffL) << 32
                        |   (array[offset + 3] & 0xffL) << 24
                        |   (array[offset + 2] & 0xffL) << 16
                        |   (array[offset + 1] & 0xffL) << 8    
                        |	(array[offset + 0] & 0xffL)
                //@formatter:on
        );
    }

    @Override
    public final void putDouble(double data, byte[] array, int offset)
    {
        // The raw bits are split low byte first, with offset+7 written first as in every put here.
        long l = Double.doubleToRawLongBits(data);
        array[offset + 7] = (byte) (l >>> 56);
        array[offset + 6] = (byte) (l >>> 48);
        array[offset + 5] = (byte) (l >>> 40);
        array[offset + 4] = (byte) (l >>> 32);
        array[offset + 3] = (byte) (l >>> 24);
        array[offset + 2] = (byte) (l >>> 16);
        array[offset + 1] = (byte) (l >>> 8);
        array[offset + 0] = (byte) l;
    }
}
