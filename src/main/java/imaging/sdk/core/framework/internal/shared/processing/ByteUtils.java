/*
 * Converts between Java numbers and big-endian (most significant byte first) byte sequences. Most
 * readers reject a null array and any window that runs past the end before combining bytes.
 * Writers into existing arrays do no checks, so a bad start index throws
 * ArrayIndexOutOfBoundsException. Float and double work is delegated to the big-endian
 * ByteConverters instance.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.engine.impl.core.arrays.ByteArray;
import app.forms.media.image.codec.bytes.ByteConverters;
import app.lib.core.base.data.array.flat.FlatArray;

public final class ByteUtils {
    /**
     * When createDefault() is true, the backing array is cast to byte[] and written by writeInt.
     * Otherwise asFlatArray() must yield a ByteArray, which is written byte by byte in the same
     * order.
     */
    public static void writeIntList(int value, FlatArray<Byte> _bytes, int startIndex) {
        if (_bytes.createDefault()) {
            ByteUtils.writeInt(value, (byte[]) _bytes.getArray(), startIndex);
        } else {
            ByteArray bytes = (ByteArray) _bytes.asFlatArray();
            bytes.putByte(startIndex, (byte) (value >>> 24));
            bytes.putByte(startIndex + 1, (byte) (value >> 16));
            bytes.putByte(startIndex + 2, (byte) (value >> 8));
            bytes.putByte(startIndex + 3, (byte) value);
        }
    }

    public static int readIntList(FlatArray<Byte> bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        // A read needs four elements starting at index: with size 6, index 2 passes (2 + 4 = 6)
        // but index 3 fails (7 > 6).
        if (index < 0 || index + 4 > bytes.size()) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }

        // Combine the bytes to form an integer
        return (((Byte) bytes.get(index) & 0xFF) << 24) |
                (((Byte) bytes.get(index + 1) & 0xFF) << 16) |
                (((Byte) bytes.get(index + 2) & 0xFF) << 8) |
                ((Byte) bytes.get(index + 3) & 0xFF);
    }

    /**
     * Only the low 16 bits survive: 0x12345 gives {0x23, 0x45}.
     */
    public static byte[] intToShortBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static long readLong(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        // Each byte is masked with 0xFFL before shifting so a negative byte does not spread sign
        // bits over the higher bytes already placed.
        if (index < 0 || index + 8 > bytes.length) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }

        // Combine the bytes to form a long
        return ((bytes[index] & 0xFFL) << 56) |
                ((bytes[index + 1] & 0xFFL) << 48) |
                ((bytes[index + 2] & 0xFFL) << 40) |
                ((bytes[index + 3] & 0xFFL) << 32) |
                ((bytes[index + 4] & 0xFFL) << 24) |
                ((bytes[index + 5] & 0xFFL) << 16) |
                ((bytes[index + 6] & 0xFFL) << 8) |
                (bytes[index + 7] & 0xFFL);
    }

    /**
     * Writes only the low 32 bits of the long; for 0x1_0000_0002L the bytes are 00 00 00 02.
     */
    public static void writeLowInt(long value, byte[] bytes, int startIndex) {
        bytes[startIndex] = (byte) ((value >> 24) & 0xFF);
        bytes[startIndex + 1] = (byte) ((value >> 16) & 0xFF);
        bytes[startIndex + 2] = (byte) ((value >> 8) & 0xFF);
        bytes[startIndex + 3] = (byte) value;
    }

    public static void writeShort(short value, byte[] bytes, int startIndex) {
        bytes[startIndex] = (byte) (value >> 8);
        bytes[startIndex + 1] = (byte) value;
    }

    /**
     * >>> and >> give the same top byte here because the cast keeps only the low 8 bits;
     * 0x01020304 is written as 01 02 03 04.
     */
    public static void writeInt(int value, byte[] bytes, int startIndex) {
        bytes[startIndex] = (byte) (value >>> 24);
        bytes[startIndex + 1] = (byte) (value >> 16);
        bytes[startIndex + 2] = (byte) (value >> 8);
        bytes[startIndex + 3] = (byte) value;
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{
                (byte) (value >>> 24),
                (byte) (value >> 16),
                (byte) (value >> 8),
                (byte) value
        };
    }

    public static byte[] lowIntToBytes(long value) {
        return new byte[]{
                (byte) ((value >> 24) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) value
        };
    }

    /**
     * The four-byte window is checked here, then decoding is left to the big-endian converter.
     */
    public static float readFloat(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 4 > bytes.length) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }
        return ByteConverters.bigEndian.getFloat(bytes, index);
    }

    public static byte[] longToBytes(long value) {
        return new byte[]{
                (byte) ((value >> 56) & 0xFF),
                (byte) ((value >> 48) & 0xFF),
                (byte) ((value >> 40) & 0xFF),
                (byte) ((value >> 32) & 0xFF),
                (byte) ((value >> 24) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) value
        };
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{
                (byte) (value >> 8),
                (byte) value
        };
    }

    /**
     * The cast back to short reinterprets the 16-bit pattern as signed: bytes FF FE give -2,
     * whereas readUnsignedShort returns 65534 for the same bytes.
     */
    public static short readShort(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 2 > bytes.length) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }

        // Combine the bytes to form a short
        int result = ((bytes[index] & 0xFF) << 8) | (bytes[index + 1] & 0xFF);
        return (short) result;
    }

    public static int readUnsignedShort(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 2 > bytes.length) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }

        // Combine the bytes to form an unsigned short
        return ((bytes[index] & 0xFF) << 8) | (bytes[index + 1] & 0xFF);
    }

    /**
     * A fresh four-byte buffer is filled from offset 0, so the result is always exactly four bytes
     * long.
     */
    public static byte[] floatToBytes(float value) {
        byte[] dst = new byte[4];
        ByteConverters.bigEndian.putFloat(value, dst, 0);
        return dst;
    }

    /**
     * Returns the signed value: bytes FF FF FF FF give -1.
     */
    public static int readInt(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 4 > bytes.length) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }

        // Combine the bytes to form an integer
        return ((bytes[index] & 0xFF) << 24) |
                ((bytes[index + 1] & 0xFF) << 16) |
                ((bytes[index + 2] & 0xFF) << 8) |
                (bytes[index + 3] & 0xFF);
    }

    /**
     * Masking the int with 0xffffffffL keeps the 32-bit pattern but drops the sign: bytes FF FF FF
     * FF give 4294967295 instead of -1.
     */
    public static long readUnsignedInt(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 4 > bytes.length) {
            // The message reports index + 4, the end position the read would have needed, next to
            // the actual length.
            throw new ArgumentOutOfRangeException("index",
                    String.format("The index %d falls outside the bytes array (length : %d).", index + 4, bytes.length));
        }

        // Combine the bytes to form an unsigned integer
        return ((((bytes[index] & 0xFF) << 24) |
                ((bytes[index + 1] & 0xFF) << 16) |
                ((bytes[index + 2] & 0xFF) << 8) |
                (bytes[index + 3] & 0xFF)) & 0xffffffffL);
    }

    public static double readDouble(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 4 > bytes.length) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }
        // Decoding of the double is left entirely to the big-endian converter.
        return ByteConverters.bigEndian.getDouble(bytes, index);
    }

    public static byte[] doubleToBytes(double value) {
        // The buffer is sized for the eight bytes of a double and filled from offset 0.
        byte[] dst = new byte[8];
        ByteConverters.bigEndian.putDouble(value, dst, 0);
        return dst;
    }

    /**
     * Only the low 16 bits of the int are stored: 0x12345 writes 23 45.
     */
    public static void writeShortFromInt(int value, byte[] arr, int index) {
        arr[index] = (byte) (value >> 8);
        arr[index + 1] = (byte) value;
    }
}
