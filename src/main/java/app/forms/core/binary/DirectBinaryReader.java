/*
 * Decodes the same data as BinaryReader in big-endian order by overriding only the six conversion
 * hooks; offsets, clipping, locking and count checks all stay in the base class. Each hook returns
 * a shared empty constant for zero-length input and otherwise delegates to the big-endian
 * converter.
 */
package app.forms.core.binary;

import app.forms.media.image.codec.bytes.ArrayConverter;
import app.shared.lib.graphics.internal.core.arrays.ArrayUtils;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Binary reader for data encoded in big-endian byte order.
 */
public final class DirectBinaryReader extends BinaryReader {

    public DirectBinaryReader(PixelStreamWrapper s) {
        super(s);
    }

    public DirectBinaryReader(byte[] data) {
        super(data);
    }

    public DirectBinaryReader(byte[] data, int startIndex, int dataLength) {
        super(data, startIndex, dataLength);
    }

    @Override
    protected final float[] toFloats(byte[] data) {
        if (data.length == 0) {
            return ArrayUtils.EMPTY_FLOATS;
        }
        return ArrayConverter.bigEndian.readFloats(data);
    }

    @Override
    protected final double[] toDoubles(byte[] data) {
        if (data.length == 0) {
            return ArrayUtils.EMPTY_DOUBLES;
        }
        return ArrayConverter.bigEndian.readDoubles(data);
    }

    @Override
    protected final long[] toLongs(byte[] data) {
        if (data.length == 0) {
            return ArrayUtils.EMPTY_LONGS;
        }
        return ArrayConverter.bigEndian.readLongs(data);
    }

    @Override
    protected final int[] toInts(byte[] data) {
        if (data.length == 0) {
            return ArrayUtils.EMPTY_INTS;
        }
        // Still decodes 2-byte unsigned values, matching the byte count that readUnsignedShorts
        // requests, but with the high byte first.
        return ArrayConverter.bigEndian.readUnsignedShorts(data);
    }

    @Override
    protected final short[] toShorts(byte[] data) {
        if (data.length == 0) {
            return ArrayUtils.EMPTY_SHORTS;
        }
        return ArrayConverter.bigEndian.readShorts(data);
    }

    @Override
    protected final int[] toIntsAlt(byte[] data) {
        if (data.length == 0) {
            return ArrayUtils.EMPTY_INTS;
        }
        // Backs readInts, readInt and readIntPairs, with each 4-byte value read high byte first.
        return ArrayConverter.bigEndian.readInts(data);
    }
}
