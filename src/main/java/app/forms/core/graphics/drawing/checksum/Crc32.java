/*
 * Computes a 32-bit CRC incrementally. The constructor builds a 256-entry lookup table from the
 * polynomial, and each update folds bytes into the running register with one table lookup per
 * byte. getValue returns the inverted register. The reflect flag chooses both the table layout and
 * the shift direction used in update, so the two must stay paired. The register starts at all ones
 * and is never reset, so one instance covers one stream.
 */
package app.forms.core.graphics.drawing.checksum;

public class Crc32 {
    private long[] table;

    private long crc = 0xFFFFFFFFL;
    private boolean reflect;
    private long polynomial;
    private long totalBytes;

    public Crc32() {
        this(false);
    }

    public Crc32(boolean reflect) {
        this(0xEDB88320, reflect);
    }

    public Crc32(int polynomial, boolean reflect) {
        this.reflect = reflect;
        // The default int polynomial is negative, so storing it in this long sign-extends it;
        // every use masks it back to 32 bits.
        this.polynomial = polynomial;

        buildTable();
    }

    private void buildTable() {
        table = new long[256];

        for (int i = 0; i < table.length; i++) {
            int index = i & 0xFF;

            long value = index;

            // Runs eight times, once per index bit, shifting right and xoring in the polynomial
            // whenever the bit shifted out was 1.
            for (byte bit = 8; (bit & 0xFF) > 0; bit--) {
                long tmp = (value & 0xFFFFFFFFL);
                value = tmp >> 1;
                if ((tmp & 0x00000001) == 1)
                    value = value ^ (polynomial & 0xFFFFFFFFL);
            }

            if (reflect) {
                // Store the bit-reversed entry at the bit-reversed index.
                long num = index & 0xFFFFFFFFL;
                long ref = value & 0xFFFFFFFFL;

                ref = (((ref & 0x55555555) << 1) & 0xFFFFFFFFL)
                        | (((ref >> 1) & 0x55555555) & 0xFFFFFFFFL); // swap odd and even bits
                ref = (((ref & 0x33333333) << 2) & 0xFFFFFFFFL)
                        | (((ref >> 2) & 0x33333333) & 0xFFFFFFFFL); // swap consecutive pairs
                ref = (((ref & 0x0F0F0F0F) << 4) & 0xFFFFFFFFL)
                        | (((ref >> 4) & 0x0F0F0F0F) & 0xFFFFFFFFL); // swap nibbles ...
                ref = ((ref & 0xFFFFFFFFL) << 24 & 0xFFFFFFFFL)
                        | (((ref & 0xFF00) << 8) & 0xFFFFFFFFL)
                        | ((ref >> 8) & 0xFF00)
                        | ((ref >> 24) & 0xFFFFFFFFL); // ... and bytes

                value = ref & 0xFFFFFFFFL;

                // Reverse the 8 bits of the index with multiply-and-mask steps.
                long spread = num * 0x20202L;
                // Example: index 1 lands at slot 128.
                int slot = (byte) (int) ((((spread & 0x1044010L)
                        + ((spread << 2) & 0xFFFFFFFFL & 0x2088020L)) * 0x1001001L) >> 24) & 0xFF;

                table[slot] = value;
            } else {
                table[i] = value;
            }
        }
    }

    public int getValue() {
        return (int) (~(crc & 0xFFFFFFFFL));
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void update(byte[] bytes, int offset, int count) {
        if (bytes == null)
            throw new RuntimeException("The data buffer must not be null.");

        for (int i = 0; i < count; i++) {
            int ofs = (offset + i);

            if (reflect) {
                // The top byte of the register picks the entry; masking keeps crc within 32 bits,
                // so crc >> 24 stays in 0..255.
                crc = (((crc << 8) & 0xFFFFFFFFL) ^ (table[(int) ((crc >> 24) ^ (bytes[ofs] & 0xFF))] & 0xFFFFFFFFL));
            } else {
                crc = (((crc >> 8) & 0xFFFFFFFFL) ^ (table[(int) ((crc & 0xFF) ^ (bytes[ofs] & 0xFF))] & 0xFFFFFFFFL));
            }
        }

        totalBytes += count;
    }
}
