/*
 * Splits a long at bit 16 into two ints; 0x12345 gives high 1 and low 0x2345.
 */
package app.forms.core.imaging.resources;

public final class LongPair {
    // Fields
    private int high, low;

    public LongPair(long value) {
        this.high = (int)(value >> 16);
        this.low = (int)(value & 0xffff);
    }

    public final int getHigh() { return high; }

    public final int getLow() { return low; }
}
