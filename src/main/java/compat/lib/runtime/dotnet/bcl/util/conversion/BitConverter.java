package compat.lib.runtime.dotnet.bcl.util.conversion;

/**
 * Byte order conversions behind the runtime's ByteConverter. Offsets into arrays are given in
 * bits (ByteConverter passes a byte index times 8) and must fall on a byte boundary; the boolean
 * selects little-endian order, the runtime's own.
 */
public final class BitConverter {
    public enum NumberBase { HEX, DECIMAL }

    public enum Separator { NONE, HYPHEN, SPACE }

    public enum CodeStyle { PLAIN, PREFIXED }

    private BitConverter() {
    }

    /**
     * Byte i holds bits 8i to 8i+7. Little-endian puts it at index i, big-endian at size-1-i. For
     * example, int 0x01020304 little-endian gives 04 03 02 01.
     */
    private static byte[] toBytes(long value, int size, boolean littleEndian) {
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) {
            out[littleEndian ? i : size - 1 - i] = (byte) (value >>> (8 * i));
        }
        return out;
    }

    private static long read(byte[] bytes, int bitOffset, int size, boolean littleEndian) {
        if (bytes == null) {
            throw new NullPointerException("bytes");
        }
        // bitOffset must be non-negative and a multiple of 8, and the read must fit. For example,
        // bitOffset 16 with size 4 reads bytes 2 to 5.
        if (bitOffset < 0 || (bitOffset & 7) != 0 || (bitOffset >> 3) + size > bytes.length) {
            throw new IndexOutOfBoundsException("startIndex");
        }
        int start = bitOffset >> 3;
        long value = 0;
        for (int i = 0; i < size; i++) {
            value |= (bytes[start + (littleEndian ? i : size - 1 - i)] & 0xFFL) << (8 * i);
        }
        return value;
    }

    public static byte[] shortToBytes(short value, boolean littleEndian) {
        return toBytes(value, 2, littleEndian);
    }

    public static byte[] intToBytes(int value, boolean littleEndian) {
        return toBytes(value, 4, littleEndian);
    }

    public static byte[] longToBytes(long value, boolean littleEndian) {
        return toBytes(value, 8, littleEndian);
    }

    public static byte[] doubleToBytes(double value, boolean littleEndian) {
        // Raw bits keep NaN payloads exactly as they are.
        return toBytes(Double.doubleToRawLongBits(value), 8, littleEndian);
    }

    public static int readInt32(byte[] bytes, int bitOffset, boolean littleEndian) {
        return (int) read(bytes, bitOffset, 4, littleEndian);
    }

    public static long readInt64(byte[] bytes, int bitOffset, boolean littleEndian) {
        return read(bytes, bitOffset, 8, littleEndian);
    }

    /**
     * Writes each byte as two upper-case hex digits (or its decimal value), joined by the
     * separator; PREFIXED puts "0x" before each hex byte; lowerCase gives lower-case digits.
     */
    public static String bytesToString(byte[] bytes, NumberBase base, Separator separator, boolean lowerCase, CodeStyle style) {
        // A null array throws NullPointerException, and an empty one gives "". DECIMAL ignores
        // both style and lowerCase: {10,255} with HYPHEN gives "10-255" in decimal and "0A-FF" in
        // hex.
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                if (separator == Separator.HYPHEN) {
                    sb.append('-');
                } else if (separator == Separator.SPACE) {
                    sb.append(' ');
                }
            }
            int b = bytes[i] & 0xFF;
            if (base == NumberBase.DECIMAL) {
                sb.append(b);
                continue;
            }
            if (style == CodeStyle.PREFIXED) {
                sb.append("0x");
            }
            // Two digits, padded, so 10 gives "0A". The "0x" prefix is always lower case.
            String hex = String.format("%02X", b);
            sb.append(lowerCase ? hex.toLowerCase() : hex);
        }
        return sb.toString();
    }
}
