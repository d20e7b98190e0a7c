/*
 * Computes the reflected CRC-32 with polynomial 0xEDB88320, either in one call through compute or
 * incrementally through update. update keeps a running register and a byte count, which getValue
 * and getTotalBytes report. Both paths share the 256-entry table built once in the static
 * initializer.
 */
package app.forms.core.internal.common.compression;

import app.core.lib.engine.exceptions.PdfArgumentException;

public class Crc32 {
    private long crc = 0xFFFFFFFFL;
    private long totalBytes;
    private static final long[] crcTable;

    static {
        crcTable = new long[256];
        long crc32 = 0L;
        while ((crc32 & 0xFFFFFFFFL) < 256L) {
            long rem = crc32;
            long i = 8L;
            while ((i & 0xFFFFFFFFL) > 0L) {
                rem = ((rem & 0xFFFFFFFFL) & 1L & 0xFFFFFFFFL) == 1L ? ((rem & 0xFFFFFFFFL) >> 1 & 0xFFFFFFFFL ^ 0xEDB88320L) & 0xFFFFFFFFL : (rem & 0xFFFFFFFFL) >> 1 & 0xFFFFFFFFL;
                i -= 1L;
            }
            Crc32.crcTable[(int)crc32] = rem;
            crc32 += 1L;
        }
    }

    public static int compute(byte[] buffer, int length) {
        long rem = 0xFFFFFFFFL;
        int i = 0;
        while (i < length) {
            // Each step indexes the table with the low register byte XOR the input byte, then
            // shifts the register right by 8. A zero length returns 0, the complement of the
            // all-ones start.
            long index = (rem & 0xFFFFFFFFL & 0xFFL & 0xFFFFFFFFL ^ (long)buffer[i] & 0xFFL) & 0xFFFFFFFFL;
            rem = (crcTable[(int)index] & 0xFFFFFFFFL ^ (rem & 0xFFFFFFFFL) >> 8 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            ++i;
        }
        return ~((int)rem);
    }

    public void update(byte[] buffer, int offset, int length) {
        if (buffer == null) {
            throw new PdfArgumentException("The data buffer must not be null.");
        }
        int i = 0;
        while (i < length) {
            long index = (this.crc & 0xFFFFFFFFL & 0xFFL & 0xFFFFFFFFL ^ (long)buffer[offset + i] & 0xFFL) & 0xFFFFFFFFL;
            this.crc = (crcTable[(int)index] & 0xFFFFFFFFL ^ (this.crc & 0xFFFFFFFFL) >> 8 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            ++i;
        }
        this.totalBytes += (long)length;
    }

    public int getValue() {
        return (int)(~(this.crc & 0xFFFFFFFFL));
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }
}
