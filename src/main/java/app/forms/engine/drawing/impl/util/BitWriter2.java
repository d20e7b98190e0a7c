/*
 * Packs bits, highest first, into a caller-owned byte array: accumulate sets the bit under the
 * current mask in a pending byte, and writeBit moves the mask one place right. After the eighth
 * bit, writeBit stores the byte and seeks to the next index, which resets mask to 128 and the
 * pending byte to 0.
 */
package app.forms.engine.drawing.impl.util;

public class BitWriter2 {
    private byte[] buffer;
    private int position;
    private int mask;
    private int current;

    public BitWriter2(byte[] buffer) {
        this.buffer = buffer;
        this.reset();
    }

    private void reset() {
        this.mask = 128;
        this.current = 0;
    }

    private void flushByte() {
        buffer[position] = (byte)current;
    }

    public void writeBit() {
        if (mask == 1) {
            flushByte();
            this.seek(position + 1);
        } else {
            mask >>= 1;
        }
    }

    // sets the bit at the current mask in the pending byte
    public void accumulate() {
        current += (byte)mask & 0xff;
    }

    public void seek(int position) {
        flush();
        reset();
        this.position = position;
    }

    public void flush() {
        // A mask still at 128 means writeBit has not run since the last reset, so nothing is
        // stored.
        if (mask != 128)
            if (position < buffer.length)
                flushByte();
    }
}
