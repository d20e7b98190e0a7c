/*
 * Keeps a running CRC-32 and a byte count. record folds a byte range into crc through the table
 * built in the static block, position returns the count, and size returns the finished value.
 */
package app.forms.imaging.engine.core.stream;

/**
 * Table-driven CRC-32 with the reflected polynomial 0xEDB88320. crc starts with all ones set and
 * size inverts it, so "123456789" yields 0xCBF43926.
 */
public class Crc32 {

    private static long[] CRC_TABLE = new long[256];
    private long count;

    static {
        for (long i = 0; i < 256; i++) {
            long r = i;
            for (long j = 8; j > 0; j--) {
                if ((r & 1) == 1) {
                    r = (r >> 1) ^ 0xEDB88320L;
                } else {
                    r >>= 1;
                }
            }
            CRC_TABLE[(int) i] = r & 0xFFFFFFFFL;
        }
    }

    private long crc = 0xFFFFFFFFL;

    public void record(final byte[] buf, final int index, final int length) {
        if (buf == null) {
            throw new ZlibException("The data buffer must not be null.");
        }
        for (int i = 0; i < length; i++) {
            // The table is indexed by the low byte of crc xor the input byte; the & 0xFF also
            // strips the sign extension from negative bytes.
            this.crc = CRC_TABLE[(int) ((this.crc ^ buf[index + i]) & 0xFF)] ^ (this.crc >> 8);
        }
        this.count += length;
    }

    /**
     * Does one table step on a value the caller holds, with no inversion, and leaves crc and count
     * untouched.
     */
    public int updateByte(final int initial, final byte value) {
        final long v = Integer.toUnsignedLong(initial);
        final long c = v ^ (value);
        final long fv = (v >> 8);
        final long fc = CRC_TABLE[(int) (c & 0xFF)];
        final long r = fc
            ^ fv;
        return (int) r;
    }

    public long position() {
        return this.count;
    }

    public int size() {
        return (int) (~(this.crc));
    }
}
