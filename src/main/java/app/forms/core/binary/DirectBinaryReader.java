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

    /**
     * Every decoder is overridden to big-endian. Offsets, range clamping and count checks stay in
     * BinaryReader, so only the byte order changes.
     */
    @Override
    protected final float[] toFloats(byte[] data) {
        // Unlike the base float, double, short and 4-byte int decoders, every override here
        // returns a shared empty constant for empty input without calling the converter.
        if (data.length == 0) {
            return ArrayUtils.EMPTY_FLOATS;
        }
        float[] array = ArrayConverter.bigEndian.readFloats(data);
        return array;
    }

    @Override
    protected final double[] toDoubles(byte[] data) {
        if (data.length == 0) {
            return ArrayUtils.EMPTY_DOUBLES;
        }
        double[] array = ArrayConverter.bigEndian.readDoubles(data);
        return array;
    }

    /**
     * As in the base class, each long element comes from 4 bytes of input.
     */
    @Override
    protected final long[] toLongs(byte[] data) {
        if (data.length == 0) {
            return ArrayUtils.EMPTY_LONGS;
        }
        long[] array = ArrayConverter.bigEndian.readLongs(data);
        return array;
    }

    @Override
    protected final int[] toInts(byte[] data) {
        if (data.length == 0) {
            return ArrayUtils.EMPTY_INTS;
        }
        int[] array = ArrayConverter.bigEndian.readUnsignedShorts(data);
        return array;
    }

    @Override
    protected final short[] toShorts(byte[] data) {
        if (data.length == 0) {
            return ArrayUtils.EMPTY_SHORTS;
        }
        short[] array = ArrayConverter.bigEndian.readShorts(data);
        return array;
    }

    @Override
    protected final int[] toIntsAlt(byte[] data) {
        if (data.length == 0) {
            return ArrayUtils.EMPTY_INTS;
        }
        int[] array = ArrayConverter.bigEndian.readInts(data);
        return array;
    }
}
