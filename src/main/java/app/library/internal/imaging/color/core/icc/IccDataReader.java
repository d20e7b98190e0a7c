/*
 * Wraps a BinaryReader over a stream rewound to position zero and decodes ICC profile fields from
 * it: single bytes and byte runs, 16-, 32- and 64-bit unsigned integers, and arrays scaled to
 * floats. Callers read fields in the order they are stored. They can save the stream position with
 * readBufferedLong and restore it with setBufferedLong to revisit an offset and then continue
 * where they left off.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ByteConverter;

public class IccDataReader {
    private BinaryReader reader;

    public IccDataReader(AbstractStream abstractStream) {
        // Rewinds so reading always starts at the first byte, whatever position the caller left
        // the stream at.
        abstractStream.setPosition(0L);
        this.reader = new BinaryReader(abstractStream);
    }

    public byte[] readBytes(int i) {
        return this.reader.readBytes(i);
    }

    public byte readByte() {
        return this.reader.readRawByte();
    }

    public long readBufferedLong() {
        return this.reader.getBaseStream().getPosition();
    }

    public void setBufferedLong(long j) {
        this.reader.getBaseStream().setPosition(j);
    }

    public float[] readNormalizedUInt8Array(int i) {
        float[] fArr = new float[i];
        for (int i2 = 0; i2 < i; i2++) {
            // Masking with 255 treats the byte as unsigned, so 0xFF gives 1.0 and 0x80 gives about
            // 0.502 rather than a negative value.
            fArr[i2] = ((float) (readByte() & 255)) / 255.0f;
        }
        return fArr;
    }

    // Values are stored big-endian
    public int readUInt16() {
        byte[] bytesFromInt = ByteConverter.shortToBytesFromInt(this.reader.readUInt16());
        return Conversions.toUnsignedShort((Conversions.toInt(bytesFromInt[0], 6) << 8) | Conversions.toInt(bytesFromInt[1], 6), 9);
    }

    public long readUInt64() {
        byte[] longToBytes = ByteConverter.copyBytes(this.reader.readInt64());
        ArrayBase.reverseAll(ArrayBase.asArray(longToBytes));
        return ByteConverter.readLong(longToBytes, 0);
    }

    public float[] readFixed16Array(int i) {
        float[] fArr = new float[i];
        for (int i2 = 0; i2 < i; i2++) {
            // Each 32-bit value is taken as 16.16 fixed point: 0x00018000 is 98304, which divided
            // by 65536 gives 1.5.
            fArr[i2] = ((float) Conversions.toInt(readUInt32(), 10)) / 65536.0f;
        }
        return fArr;
    }

    public float[] readNormalizedUInt16Array(int i) {
        float[] fArr = new float[i];
        for (int i2 = 0; i2 < i; i2++) {
            fArr[i2] = ((float) readUInt16()) / 65535.0f;
        }
        return fArr;
    }

    public long readUInt32() {
        // The four bytes from the reader are reversed and then reassembled as an unsigned value,
        // so the result has the opposite byte order from the reader's own decode.
        byte[] longLowBitsToBytes = ByteConverter.longLowBitsToBytes(this.reader.readUInt32());
        ArrayUtils.reverseBytes(longLowBitsToBytes);
        return ByteConverter.readUnsignedInt(longLowBitsToBytes, 0);
    }

    public long[] readUInt32Array(int i) {
        long[] jArr = new long[i];
        for (int i2 = 0; i2 < i; i2++) {
            jArr[i2] = readUInt32();
        }
        return jArr;
    }
}
