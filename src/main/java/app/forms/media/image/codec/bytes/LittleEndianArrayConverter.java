/*
 * Read methods walk a byte range and build each value with the lowest-addressed byte as least
 * significant. Write methods walk an element range and emit bytes low byte first, advancing
 * destoffset as they go. Both take their length or count in bytes: reads step through it by the
 * element size, and writes divide it by that size. Every method uses only its arguments.
 */
package app.forms.media.image.codec.bytes;

/**
 * Little-endian conversion between byte arrays and primitive arrays.
 */
final class LittleEndianArrayConverter	extends ArrayConverter
{
    @Override
    public final void readDoubles(byte[] array, int offset, double[] dest, int destoffset, int length)
    {
        // length counts bytes and should be a multiple of 8, since a partial tail still starts a
        // full 8-byte read. Masking with 0xffL stops a negative byte such as -1 from
        // sign-extending over the higher bits already placed.
        for (int i = offset, end = offset + length; i < end; i += 8, ++destoffset)
            dest[destoffset] = Double.longBitsToDouble(
                //@formatter:off
                            (array[i+7] & 0xffL) << 56
                        |   (array[i+6] & 0xffL) << 48
                        |   (array[i+5] & 0xffL) << 40
                        |   (array[i+4] & 0xffL) << 32
                        |   (array[i+3] & 0xffL) << 24
                        |   (array[i+2] & 0xffL) << 16
                        |	(array[i+1] & 0xffL) << 8
                        |   (array[i+0] & 0xffL)
                    //@formatter:on
            );
    }

    @Override
    public final void writeDoubles(double[] array, int offset, byte[] dest, int destoffset, int count)
    {
        // count is a byte budget, so count / 8 doubles are written and any remainder is dropped:
        // count 20 writes 16 bytes. Raw bits keep NaN bit patterns unchanged.
        for (int i = offset, end = offset + count / 8; i < end; ++i)
        {
            long l = Double.doubleToRawLongBits(array[i]);
            dest[destoffset++] = (byte) (l & 0xff);
            dest[destoffset++] = (byte) ((l >> 8) & 0xff);
            dest[destoffset++] = (byte) ((l >> 16) & 0xff);
            dest[destoffset++] = (byte) ((l >> 24) & 0xff);
            dest[destoffset++] = (byte) ((l >> 32) & 0xff);
            dest[destoffset++] = (byte) ((l >> 40) & 0xff);
            dest[destoffset++] = (byte) ((l >> 48) & 0xff);
            dest[destoffset++] = (byte) ((l >>> 56) & 0xff);
        }
    }

    @Override
    public final void readFloats(byte[] array, int offset, float[] dest, int destoffset, int length)
    {
        // This assembles the same 32-bit little-endian pattern as readInts and then reinterprets
        // it as a float. length counts bytes and is stepped by 4.
        for (int i = offset, end = offset + length; i < end; i += 4, ++destoffset)
            dest[destoffset] = Float.intBitsToFloat(
                //@formatter:off
                            (array[i + 3] & 0xff) << 24
                        |   (array[i + 2] & 0xff) << 16
                        |   (array[i + 1] & 0xff) << 8
                        |   (array[i] & 0xff)
                    //@formatter:on
            );
    }

    @Override
    public final void writeFloats(float[] array, int offset, byte[] dest, int destoffset, int count)
    {
        for (int i = offset, end = offset + count / 4; i < end; ++i)
        {
            int l = Float.floatToRawIntBits(array[i]);
            dest[destoffset++] = (byte) l;
            dest[destoffset++] = (byte) (l >> 8);
            dest[destoffset++] = (byte) (l >> 16);
            dest[destoffset++] = (byte) (l >>> 24);
        }
    }

    @Override
    public final void readInts(byte[] array, int offset, int[] dest, int destoffset, int length)
    {
        // Bytes 01 02 03 04 become 0x04030201 (67305985), and a top byte of 0x80 or more yields a
        // negative int.
        for (int i = offset, end = offset + length; i < end; i += 4, ++destoffset)
            dest[destoffset] = (array[i + 3] & 0xff) << 24
                | (array[i + 2] & 0xff) << 16
                | (array[i + 1] & 0xff) << 8
                | (array[i] & 0xff);
    }

    @Override
    public final void writeInts(int[] array, int offset, byte[] dest, int destoffset, int count)
    {
        // Bytes go out low byte first, so 0x04030201 writes 01 02 03 04. A count of 10 writes 2
        // ints and leaves 2 bytes of the budget untouched.
        for (int i = offset, end = offset + count / 4; i < end; ++i)
        {
            int l = array[i];
            dest[destoffset++] = (byte) l;
            dest[destoffset++] = (byte) (l >> 8);
            dest[destoffset++] = (byte) (l >> 16);
            dest[destoffset++] = (byte) (l >>> 24);
        }
    }

    @Override
    public void readUnsignedShorts(byte[] array, int offset, int[] dest, int destoffset, int length)
    {
        // Bytes 34 FF give 65332; with no cast, the result stays within 0 to 65535.
        for (int i = offset, end = offset + length; i < end; i += 2, ++destoffset)
            dest[destoffset] = (array[i + 1] & 0xff) << 8
            | (array[i] & 0xff);
    }

    @Override
    public void readShorts(byte[] array, int offset, short[] dest, int destoffset, int length)
    {
        // The same bytes 34 FF give -204 here, because the short cast sign-extends bit 15.
        for (int i = offset, end = offset + length; i < end; i += 2, ++destoffset)
            dest[destoffset] = (short) ((array[i + 1] & 0xff) << 8
                | (array[i] & 0xff));
    }

    @Override
    public void readUnsignedInts(byte[] array, int offset, long[] dest, int destoffset, int length)
    {
        // Long destinations hold the full 0 to 4294967295 range, so bytes FF FF FF FF give
        // 4294967295 where readInts would give -1.
        for (int i = offset, end = offset + length; i < end; i += 4, ++destoffset)
            dest[destoffset] = ((array[i + 3] & 0xffL) << 24
                | (array[i + 2] & 0xffL) << 16
                | (array[i + 1] & 0xffL) << 8
                | (array[i] & 0xffL)) & 0xffffffffL;
    }

    @Override
    public void writeShorts(short[] array, int offset, byte[] dest, int destoffset, int count)
    {
        // count / 2 shorts are written, and the byte casts keep bits 0 to 7 and then bits 8 to 15
        // of each.
        for (int i = offset, end = offset + count / 2; i < end; ++i)
        {
            short l = array[i];
            dest[destoffset++] = (byte) (l);
            dest[destoffset++] = (byte) (l >>> 8);
        }
    }

    @Override
    public void writeUnsignedShorts(int[] array, int offset, byte[] dest, int destoffset, int count)
    {
        // Only the low 16 bits of each int are written, so 70000 (0x11170) writes bytes 0x70 0x11
        // and loses its top bit.
        for (int i = offset, end = offset + count / 2; i < end; ++i)
        {
            int l = array[i];
            dest[destoffset++] = (byte) (l);
            dest[destoffset++] = (byte) (l >>> 8);
        }
    }

    @Override
    public void writeChars(char[] array, int offset, byte[] dest, int destoffset, int count)
    {
        // Each char is one UTF-16 code unit, stored low byte first; count / 2 chars fit the byte
        // budget.
        for (int i = offset, end = offset + count / 2; i < end; ++i)
        {
            char l = array[i];
            dest[destoffset++] = (byte) (l);
            dest[destoffset++] = (byte) (l >> 8);
        }
    }

    // Writes only the low 4 bytes of each value.
    @Override
    public void writeLongs(long[] array, int offset, byte[] dest, int destoffset, int count)
    {
        // count is divided by 4 because each long takes 4 bytes here, so a count of 12 writes 3
        // longs.
        for (int i = offset, end = offset + count / 4; i < end; ++i)
        {
            long l = array[i];
            dest[destoffset++] = (byte) (l & 0xff);
            dest[destoffset++] = (byte) ((l >> 8) & 0xff);
            dest[destoffset++] = (byte) ((l >> 16) & 0xff);
            dest[destoffset++] = (byte) ((l >> 24) & 0xff);
        }
    }
}
