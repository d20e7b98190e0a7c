/*
 * Converts primitive values to and from little-endian byte arrays, and formats byte arrays as
 * hyphen-separated hex text. The writers shift the value right by multiples of eight and cast each
 * step to a byte. The readers mask each byte with 0xff and shift it left. Every read goes through
 * check first, so a null array or an index with too few bytes left fails before any byte is
 * touched. The wider reads are built from the 32-bit read, and float and double reuse the int and
 * long paths through the standard bit conversions.
 */
package app.forms.common.runtime.interop.system.core;

/**
 * Converts between primitive values and byte arrays (the port's BitConverter). Byte order is
 * little-endian throughout. readInt16 reads a 16-bit short; the 32-bit read is readIntLittleEndian.
 */
public final class ByteConverter {
    private ByteConverter() {
    }

    public static byte[] shortToBytes(short value) {
        // The byte cast keeps only the low eight bits, so 0x1234 gives {0x34, 0x12}.
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }

    /**
     * The low 16 bits of value, as an unsigned short is written.
     */
    public static byte[] shortToBytesFromInt(int value) {
        // Bits above the low 16 are dropped, so 65535 and -1 both give {0xFF, 0xFF}.
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }

    public static byte[] intToBytes(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /**
     * The low 32 bits of value, as an unsigned int is written.
     */
    public static byte[] longLowBitsToBytes(long value) {
        // The int cast drops the high 32 bits, so 4294967295L gives four 0xFF bytes.
        return intToBytes((int) value);
    }

    /**
     * All eight bytes of value.
     */
    public static byte[] copyBytes(long value) {
        byte[] result = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Byte i holds bits 8i to 8i+7, so byte 0 is the least significant.
            result[i] = (byte) (value >> (8 * i));
        }
        return result;
    }

    public static byte[] floatToBytes(float value) {
        return intToBytes(Float.floatToIntBits(value));
    }

    public static byte[] doubleToBytes(double value) {
        return copyBytes(Double.doubleToLongBits(value));
    }

    public static short bytesToShort(byte[] bytes, int index) {
        check(bytes, index, 2);
        // Only the low byte is masked. The high byte keeps its sign, and the short cast absorbs
        // it, so {0xFF, 0x80} gives 0x80FF, which is -32513.
        return (short) ((bytes[index] & 0xff) | (bytes[index + 1] << 8));
    }

    public static int readUnsignedShort(byte[] bytes, int index) {
        // Masking to 16 bits turns the sign-extended short into 0..65535, so -1 becomes 65535.
        return bytesToShort(bytes, index) & 0xffff;
    }

    /**
     * Reads a 16-bit short and widens it with sign extension, so the result lies in
     * -32768..32767.
     */
    public static int readInt16(byte[] bytes, int index) {
        return bytesToShort(bytes, index);
    }

    public static long readUnsignedInt(byte[] bytes, int index) {
        // The same masking applies at 32 bits, so an int of -1 reads as 4294967295.
        return readIntLittleEndian(bytes, index) & 0xffffffffL;
    }

    public static int readIntLittleEndian(byte[] bytes, int index) {
        check(bytes, index, 4);
        return (bytes[index] & 0xff) | (bytes[index + 1] & 0xff) << 8 | (bytes[index + 2] & 0xff) << 16
                | (bytes[index + 3] & 0xff) << 24;
    }

    public static long readLong(byte[] bytes, int index) {
        // The low word must be masked, or its sign bit would spread into the high 32 bits. Bytes
        // index..index+3 form the low half and index+4..index+7 the high half, and both reads are
        // bounds-checked.
        return (readIntLittleEndian(bytes, index) & 0xffffffffL) | ((long) readIntLittleEndian(bytes, index + 4) << 32);
    }

    public static float readFloat(byte[] bytes, int index) {
        return Float.intBitsToFloat(readIntLittleEndian(bytes, index));
    }

    public static double readDouble(byte[] bytes, int index) {
        return Double.longBitsToDouble(readLong(bytes, index));
    }

    /**
     * Each byte as two upper-case hex digits, the pairs joined by hyphens ("0A-FF-01").
     */
    public static String decodeString(byte[] bytes) {
        if (bytes == null) {
            // Null is rejected with the same exception and message that check uses.
            throw new IllegalArgumentException("value");
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append('-');
            }
            // Shifting a negative byte right brings in sign bits, but the 0xf mask keeps only the
            // high nibble, so (byte) 0xAB gives 'A' and then 'B'.
            sb.append(Character.toUpperCase(Character.forDigit((bytes[i] >> 4) & 0xf, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(bytes[i] & 0xf, 16)));
        }
        return sb.toString();
    }

    private static void check(byte[] bytes, int index, int size) {
        if (bytes == null) {
            throw new IllegalArgumentException("value");
        }
        // The test is written as index > length - size rather than index + size > length, so a
        // large index cannot overflow. With a length of 3 and a size of 4, every index fails.
        if (index < 0 || index > bytes.length - size) {
            throw new IndexOutOfBoundsException("startIndex");
        }
    }
}
