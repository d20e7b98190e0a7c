/*
 * Decodes integers, fixed-point numbers and normalized fractions from a stream. Every read goes
 * through one wrapped reader, so each call moves a single shared position forward. The seek and
 * getPosition methods work on the underlying stream, which lets callers jump to an offset and then
 * read from there.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.ByteConverter;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.FontFileReader;

public final class IccReader {

    private FontFileReader stream;

    /**
     * The stream is rewound to 0 before it is wrapped, so the first read always starts at the
     * stream's beginning, whatever its earlier position.
     */
    public IccReader(AbstractStream stream) {
        stream.setPosition(0);
        this.stream = new FontFileReader(stream);
    }

    /**
     * Reverses the bytes of the raw 32-bit value and decodes them as unsigned, so the result stays
     * in 0..4294967295 rather than turning negative.
     */
    public final long readUInt32() {
        byte[] b = ByteConverter.intToBytes(stream.readRawInt32());
        ArrayUtils.reverseBytes(b);
        return ByteConverter.readUInt32(b, 0);
    }

    public final long getPosition() {
        return stream.getStream().getPosition();
    }

    public final byte[] readBytes(int length) {
        return stream.readBytes(length);
    }

    public final byte readByte() {
        return stream.readByte();
    }

    public final long readLong() {
        byte[] digits = ByteConverter.longToBytes(stream.readRawInt64());
        ArrayUtils.reverseBytes(digits);
        return ByteConverter.readLong(digits, 0);
    }

    public final int readInt32() {
        byte[] n = ByteConverter.intToBytes(stream.readRawInt32());
        ArrayUtils.reverseBytes(n);
        return ByteConverter.readInt32(n, 0);
    }

    // Reads signed 15.16 fixed-point numbers.
    public final float[] readS15Fixed16Array(int length) {
        float[] result = new float[length];
        for (int i = 0; i < length; i++) {
            // The int cast makes the unsigned value signed, so 0xFFFF0000 gives -65536 / 65536 =
            // -1.0, and 0x00018000 gives 98304 / 65536 = 1.5.
            result[i] = (int)readUInt32() / 65536.0f;
        }
        return result;
    }

    public final void seek(long position) {
        stream.getStream().setPosition(position);
    }

    public final long[] readUInt32Array(int length) {
        long[] result = new long[length];
        for (int i = 0; i < length; i++) {
            result[i] = readUInt32();
        }
        return result;
    }

    public final float[] readUInt16Normalized(int count) {
        float[] output = new float[count];
        for (int i = 0; i < count; i++) {
            long result = readUInt16() & 0xFFFF;
            // 0xFFFF maps to 1.0 and 0 maps to 0.0.
            output[i] = result / 65535.0f;
        }
        return output;
    }

    public final float[] readUInt8Normalized(int count) {
        float[] result = new float[count];
        for (int i = 0; i < count; i++) {
            // Masking stops negative bytes, so 255 gives 1.0 and 128 gives about 0.502.
            result[i] = (readByte() & 0xFF) / 255.0f;
        }
        return result;
    }

    public final int readUInt16() {
        byte[] bytes = ByteConverter.intToShortBytes(stream.readUInt16());
        // The first byte is the high byte, so the result is never negative.
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }
}
