package app.forms.core.imaging.internal.common.jpeg;

/**
 * Writes the bits of a JPEG-LS scan, most significant bit first, the writing side of
 * BitStreamReader: a byte that follows a 0xFF byte carries only 7 bits behind a zero bit, so no
 * marker can appear inside the coded data.
 */
public class AlphaInfo implements BlockSink {
    private final ShortBitWriter output;
    private RawFilter[] components;
    // Bits of the byte being filled, right-aligned, and how many of them there are.
    private int current;
    private int count;
    // 8, or 7 right after a 0xFF byte.
    private int capacity = 8;
    private boolean lastWasFF;

    public AlphaInfo(ShortBitWriter output) {
        this.output = output;
    }

    /** Appends the low length bits of value (length 0 to 32), the highest first. */
    public void writeBits(int value, int length) {
        for (int i = length - 1; i >= 0; i--) {
            // Bits enter at the right; when count reaches capacity the byte goes out.
            current = (current << 1) | ((value >>> i) & 1);
            if (++count == capacity) {
                emitByte();
            }
        }
    }

    /** Appends count zero bits. */
    public void writeZeros(int count) {
        while (count > 0) {
            // Chunks of at most 31 keep each writeBits call within its 0 to 32 range.
            int n = Math.min(count, 31);
            writeBits(0, n);
            count -= n;
        }
    }

    private void emitByte() {
        // After 0xFF only 7 bits were collected, so the byte written has a zero top bit and is at
        // most 0x7F, which cannot start a marker.
        output.writeByte((byte) current);
        lastWasFF = current == 0xFF;
        capacity = lastWasFF ? 7 : 8;
        current = 0;
        count = 0;
    }

    @Override
    public void writeBlock(int blockId, byte[] block, int offset, int length, int flags) {
        // Nothing to take: the coded rows come from the planes given to writeIndex.
    }

    @Override
    public void writeIndex(RawFilter[] filters) {
        this.components = filters;
    }

    @Override
    public void writeBlockAt(int blockId, byte[] block, int offset, int length, int flags) {
        // Requires writeIndex to have been called first; blockId indexes the array it supplied.
        components[blockId].readRow(block, offset, length, flags);
    }

    /**
     * Ends the scan: the last byte is filled up with zero bits, and a 0xFF at the end is followed
     * by a zero byte, so the marker after the scan cannot be read as coded data.
     */
    @Override
    public void flush() {
        if (count > 0) {
            // Pads with zeros on the right: 3 bits with a capacity of 8 shift left by 5.
            current <<= capacity - count;
            emitByte();
        }
        if (lastWasFF) {
            output.writeByte((byte) 0);
            lastWasFF = false;
            capacity = 8;
        }
    }
}
