package app.forms.core.imaging.jpeg2000.codestream;

// Reads packet header bits one at a time from a range of a byte array;
// after a 0xFF byte only 7 bits of the next byte are used
public class BitReader {
    private byte[] data;
    private long start;
    private long limit;
    private long position;
    private byte current;
    private long bitsLeft;

    /**
     * Length is counted from start, and position counts up from 0 within that range. Reset also
     * clears the previous byte, so a stale 0xFF does not cut the first byte to 7 bits.
     */
    public void reset(byte[] data, long start, long length) {
        this.data = data;
        this.start = start;
        this.limit = length;
        this.position = 0;
        this.current = 0;
        this.bitsLeft = 0;
    }

    public long readBit() {
        long value;

        // Read the byte if we've used all the bits
        // of the current one
        if ((bitsLeft & 0xFFFFFFFFL) == 0) {
            bitsLeft = 8;

            // At the end of the range, supply 0xFF
            if ((position & 0xFFFFFFFFL) == (limit & 0xFFFFFFFFL))
                current = (byte) 0xFF;
            else {

                // Was the last byte 0xFF?
                if ((current & 0xFF) == 0xFF)
                    bitsLeft = 7;

                current = data[(int) ((start & 0xFFFFFFFFL) + ((position & 0xFFFFFFFFL)))];
                position += 1;
            }
        }

        // Get next bit in stream
        bitsLeft--;
        // Bits are taken most significant first. For 0xA5 with 8 bits left, this gives 1, 0, 1, 0,
        // and so on.
        value = ((current & 0xFF) >> (int) bitsLeft) & 0xFFFFFFFFL & 0xFFFFFFFFL & 1L & 0xFFFFFFFFL;

        return value;
    }
}
