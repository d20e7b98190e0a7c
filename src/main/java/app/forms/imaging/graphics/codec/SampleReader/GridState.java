/*
 * Mutable holder for an ImageStream plus index, stamp, tick and four long values; of these, only
 * the stream, stamp and values array can be read back.
 */
package app.forms.imaging.graphics.codec.SampleReader;

import imaging.sdk.engine.core.internal.common.streams.ImageStream;

public class GridState {
    private ImageStream grid;
    private long[] values = new long[4];
    private int index;
    private long stamp;
    private long ticks;

    public void setTicks(long ticks) {
        this.ticks = ticks;
    }

    public ImageStream getGrid() {
        return this.grid;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public void setGrid(ImageStream grid) {
        this.grid = grid;
    }

    /**
     * Returns the array itself rather than a copy, so a caller's writes change this object; it
     * starts as four zeros.
     */
    public long[] getValues() {
        return this.values;
    }

    public long getStamp() {
        return this.stamp;
    }
}
