/*
 * Holds one byte per context for RangeDecoder: the upper seven bits are a state index and the low
 * bit is the current more-probable symbol. All entries start at zero.
 */
package imaging.sdk.core.graphics.jpeg;

public final class ProbabilityArray {
    private int size;
    public byte[] data;

    public ProbabilityArray(int i) {
        this.size = i;
        this.data = new byte[i];
        clear();
    }

    private void clear() {
        for (int i = 0; i < this.size; i++) {
            this.data[i] = 0;
        }
    }

    public final void setEntry(int i, int i2, int i3) {
        this.data[i] = (byte) (i2 << 1);
    }
}
