/*
 * Static helpers that turn byte arrays into 16-, 24- and 32-bit ints and back in either byte
 * order, pack runs of bits from a BitArray into an int, clamp values to unsigned ranges, swap byte
 * order and look up bytes in PredictionTables.byteTable. Every read masks each byte with 0xFF so
 * that signed Java bytes do not sign-extend into the higher bits. The At variants take an offset,
 * and the shorter names call them with offset 0. BitReader uses packRange and the integer readers,
 * and WebpEncoder uses byteSwap32.
 */
package app.forms.imaging.formats.webp.codec;

import app.core.media.video.render.pipeline.image.PredictionTables;
import lib.runtime.core.internal.compat.system.collections.BitArray;

/** Утилиты для чтения/записи чисел разной разрядности, endian и пакования бит. */
public final class ByteUtils {

    // ---------------------------------------------------------------------
    // Пакование битов в int / byte[]
    // ---------------------------------------------------------------------

    /**
     * Упаковать NL bits начиная с {@code offset} в int.
     * Вернёт 0 если выход за границы.
     */
    public static int packRange(BitArray bits, int offset, int NL) {
        return packRangeBits(bits, offset, NL, false);
    }

    /**
     * Упаковать массив bool в int.
     */
    public static int packBits(boolean[] bits) {
        // The bools are loaded into a BitArray, whose copyToInts fills the single int that is
        // returned.
        BitArray arr = new BitArray(bits);
        int[] data = new int[1];
        arr.copyToInts(data, 0);
        return data[0];
    }

    /**
     * Упаковать массив bool в byte[].
     */
    static byte[] packBitsToBytes(boolean[] bits) {
        BitArray arr = new BitArray(bits);
        byte[] data = new byte[1];
        arr.copyToBytes(data, 0);
        return data;
    }

    /**
     * Получить бит n из int как byte (0 или 1).
     */
    public static byte getBit(int t, int n) {
        // Returns 1 when bit n of t is set; for example, t=6 gives 1 for n=1 and 0 for n=0.
        return (t & 1 << n) == 0 ? (byte) 0x0 : (byte) 0x1;
    }

    /**
     * Собрать int из четырёх байт, старший первым.
     */
    public static int toInt32(int b0, int b1, int b2, int b3) {
        // The arguments are ORed without masking, so each must already be in 0..255; a
        // sign-extended byte such as -1 would fill the higher bytes as well.
        return b0 << 24 | b1 << 16 | b2 << 8 | b3;
    }

    // ---------------------------------------------------------------------
    // Конвертация байтовых массивов
    // ---------------------------------------------------------------------

    public static byte[] toBytesBe32(int value) {
        byte[] result = new byte[4];
        writeBe32(result, value);
        return result;
    }

    public static byte[] toBytesLe32(int value) {
        byte[] result = new byte[4];
        writeLe32(result, value);
        return result;
    }

    public static int readLe16(byte[] buffer) {
        return readLe16At(buffer, 0);
    }

    public static void writeBe32(byte[] buffer, int value) {
        writeBe32At(buffer, value, 0);
    }

    public static void writeLe32(byte[] buffer, int value) {
        writeLe32At(buffer, value, 0);
    }

    public static int readBe16(byte[] buffer) {
        return readBe16At(buffer, 0);
    }

    public static int readLe24(byte[] buffer) {
        return readLe24At(buffer, 0);
    }

    public static int readBe24(byte[] buffer) {
        return readBe24At(buffer, 0);
    }

    public static int readBe32(byte[] buffer) {
        return readBe32At(buffer, 0);
    }

    public static int readLe32(byte[] buffer) {
        return readLe32At(buffer, 0);
    }

    // ---------------------------------------------------------------------
    // Read
    // ---------------------------------------------------------------------

    public static int readBe16At(byte[] buffer, int offset) {
        // Example: {0x12, 0x34} gives 0x1234. The 16- and 24-bit results are never negative.
        return (buffer[offset] & 0xFF) << 8
                | buffer[offset + 1] & 0xFF;
    }

    public static int readBe32At(byte[] buffer, int offset) {
        // The first byte lands in the sign bit, so values from 0x80000000 up come back negative.
        return (buffer[offset] & 0xFF) << 24
                | (buffer[offset + 1] & 0xFF) << 16
                | (buffer[offset + 2] & 0xFF) << 8
                | buffer[offset + 3] & 0xFF;
    }

    public static int readLe24At(byte[] buffer, int offset) {
        return (buffer[offset + 2] & 0xFF) << 16
                | (buffer[offset + 1] & 0xFF) << 8
                | buffer[offset] & 0xFF;
    }

    public static int readBe24At(byte[] buffer, int offset) {
        return (buffer[offset] & 0xFF) << 16
                | (buffer[offset + 1] & 0xFF) << 8
                | buffer[offset + 2] & 0xFF;
    }

    /**
     * Little-endian, so buffer[offset] is the low byte: {0x44, 0x33, 0x22, 0x11} gives 0x11223344.
     */
    public static int readLe32At(byte[] buffer, int offset) {
        return (buffer[offset + 3] & 0xFF) << 24
                | (buffer[offset + 2] & 0xFF) << 16
                | (buffer[offset + 1] & 0xFF) << 8
                | buffer[offset] & 0xFF;
    }

    public static int readLe16At(byte[] buffer, int offset) {
        return (buffer[offset + 1] & 0xFF) << 8
                | buffer[offset] & 0xFF;
    }

    // ---------------------------------------------------------------------
    // Write
    // ---------------------------------------------------------------------

    public static void writeBe32At(byte[] buffer, int value, int offset) {
        // Inverse of readBe32At, with the high byte written first; each cast to byte keeps only
        // the low 8 bits of its shift.
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >> 16);
        buffer[offset + 2] = (byte) (value >> 8);
        buffer[offset + 3] = (byte) value;
    }

    public static void writeLe32At(byte[] buffer, int value, int offset) {
        buffer[offset + 3] = (byte) (value >> 24);
        buffer[offset + 2] = (byte) (value >> 16);
        buffer[offset + 1] = (byte) (value >> 8);
        buffer[offset] = (byte) value;
    }

    // ---------------------------------------------------------------------
    // Прочее
    // ---------------------------------------------------------------------

    public static void copyInt(byte[] destination, byte[] source) {
        copyFourBytes(destination, source, 0, 0);
    }

    public static void copyFourBytes(byte[] destination, byte[] source,
            int destOffset, int sourceOffset) {
        // System.arraycopy throws IndexOutOfBoundsException if either array has fewer than 4 bytes
        // from its offset.
        System.arraycopy(source, sourceOffset, destination, destOffset, 4);
    }

    /**
     * Clamp [t] 0..255 и вернуть как byte.
     */
    public static byte clampToByte(int t) {
        // Any bit outside 0..255 marks t as out of range. Then -t >> 31 is -1 (0xFF) for t above
        // 255 and 0 for negative t: 300 gives 0xFF, -5 gives 0, and 200 passes through unchanged.
        return (t & ~0xFF) != 0 ? (byte) (-t >> 31) : (byte) t;
    }

    /**
     * Clamp [t] 0..(1<<b)-1 и вернуть как long (unsigned).
     */
    public static long clampUnsigned(int t, int b) {
        // n is the largest b-bit value, so b=8 gives 255. b must be below 32, because Java masks
        // the shift count and b=32 yields n=0. An out-of-range t clamps to n when positive and to
        // 0 when negative, as in clampToByte, and the long mask keeps the result unsigned.
        int n = ((1 << b) - 1);
        return ((t & ~n) != 0 ? (-t >> 31) & n : t) & 0xFFFFFFFFL;
    }

    /**
     * Размножить младший байт [t] на все 4 байта 32-битного слова.
     */
    public static int replicateByte(int t) {
        // Example: 0xAB becomes 0xABABABAB. t must be in 0..255, or the partial products carry
        // into neighbouring bytes.
        return t * 0x01010101;
    }
    // ---------------------------------------------------------------------
    // Прочее
    // ---------------------------------------------------------------------

    public static int lookupByte(boolean invert, byte t) {
        // The byte is read as an unsigned index, and invert mirrors it, so index i becomes 255 -
        // i.
        return !invert
                ? PredictionTables.byteTable[t & 0xFF]
                : PredictionTables.byteTable[0xFF - (t & 0xFF)];
    }

    public static int byteSwap32(int value) {
        // Reverses the byte order, so 0x11223344 becomes 0x44332211. Masking the top byte as a
        // long keeps the right shift from sign-extending, and the final cast drops any bits above
        // 32.
        return (int) ((value & 0xFF000000L) >> 24
                | (value << 24)
                | (value & 0xFF00) << 8
                | (value & 0xFF0000) >> 8);
    }

    // ---------------------------------------------------------------------
    // Вспомогательные
    // ---------------------------------------------------------------------

    /**
     * Безопасная упаковка (возвращает 0 при выходе за границы).
     */
    private static int packRangeBits(BitArray bits, int offset, int NL, boolean unused) {
        // A result of 0 means either that the range ran past the end or that all its bits were
        // clear.
        if (offset + NL > bits.size()) {
            return 0;
        }

        // The bits are copied into a bool array so that packBits builds the int starting from the
        // first bit of the range.
        boolean[] range = new boolean[NL];
        int b = offset;
        for (int s = 0; b < offset + NL; s++, b++) {
            range[s] = bits.get(b);
        }

        return packBits(range);
    }
}
