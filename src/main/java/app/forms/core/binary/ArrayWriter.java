/*
 * Converts primitive arrays into a caller-supplied byte array, one override per element type, for
 * the stream handed to the DataWriter base class. Floats and doubles go through the shared
 * bigEndian converter, while integer kinds are packed one element at a time with ByteUtils at
 * fixed strides.
 */
package app.forms.core.binary;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.media.image.codec.bytes.ArrayConverter;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Data writer to use with data representation operating in big-endian domain.
 */
public final class ArrayWriter extends DataWriter {

    public ArrayWriter(PixelStreamWrapper s) {
        super(s);
    }

    @Override
    protected final void writeFloats(float[] data, byte[] bytesData) {
        ArrayConverter.bigEndian.writeFloats(data, bytesData);
    }

    @Override
    protected final void writeDoubles(double[] data, byte[] bytesData) {
        ArrayConverter.bigEndian.writeDoubles(data, bytesData);
    }

    @Override
    protected final void writeInts(int[] data, byte[] bytesData) {
        // Each int takes four bytes starting at i << 2, so element 3 starts at byte 12.
        for (int i = 0; i < data.length; i++) {
            ByteUtils.writeInt(data[i], bytesData, i << 2);
        }
    }

    @Override
    protected final void writeUnsignedShorts(int[] data, byte[] bytesData) {
        // Each value becomes two bytes at i << 1, so element 5 starts at byte 10.
        for (int i = 0; i < data.length; i++) {
            ByteUtils.writeShortFromInt(data[i], bytesData, i << 1);
        }
    }

    @Override
    protected final void writeShorts(short[] data, byte[] bytesData) {
        for (int i = 0; i < data.length; i++) {
            ByteUtils.writeShort(data[i], bytesData, i << 1);
        }
    }

    @Override
    protected final void writeLongs(long[] data, byte[] bytesData) {
        // Only the low int of each long is written, four bytes per element, so bytesData needs
        // data.length * 4 bytes.
        for (int i = 0; i < data.length; i++) {
            ByteUtils.writeLowInt(data[i], bytesData, i << 2);
        }
    }
}
