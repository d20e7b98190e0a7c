package pdf.core.document;

import app.forms.core.internal.platform.system.io.AbstractStream;

/**
 * Reads a stream bit by bit, most significant bit of each byte first, as the PDF LZW and CCITT
 * codes are packed.
 */
public class BitReader {
    private final AbstractStream input;
    private int current;
    private int bitsLeft;

    public BitReader(AbstractStream input) {
        this.input = input;
    }

    /** Moves the stream and drops any bits left of the byte read before. */
    public long seek(long offset, int origin) {
        bitsLeft = 0;
        return input.seek(offset, origin);
    }

    /**
     * Reads count bits (at most 32) into value[index], first bit highest. Returns how many bits
     * were read: fewer than count when the stream ends.
     */
    public int readBits(int[] value, int index, int count) {
        int result = 0;
        int read = 0;
        while (read < count) {
            if (bitsLeft == 0) {
                current = input.readByte();
                if (current < 0) {
                    break;
                }
                bitsLeft = 8;
            }
            bitsLeft--;
            result = (result << 1) | ((current >> bitsLeft) & 1);
            read++;
        }
        value[index] = result;
        return read;
    }

    /**
     * Reads count bits (1 to 32), first bit highest, and gives their value as (count + 7) / 8
     * bytes, lowest byte first, so a caller combines them little-endian. Bits past the end of the
     * stream read as zero.
     */
    public byte[] readBits(int count) {
        int[] value = new int[1];
        int read = readBits(value, 0, count);
        int bits = read == 0 ? 0 : value[0] << (count - read);
        byte[] bytes = new byte[(count + 7) / 8];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bits >>> (8 * i));
        }
        return bytes;
    }

    /** Drops the bits left of the byte read before and closes the stream read. */
    public void dispose() {
        bitsLeft = 0;
        input.dispose();
    }
}
