/*
 * Mutable count, total, minimum and maximum fields with plain setters; count, min and max also
 * have getters.
 */
package app.forms.imaging.graphics.codec.SampleReader;

public class RangeStats {
    /**
     * All four start at zero, so min and max read as 0 until set.
     */
    private int count;
    private long total;
    private int min;
    private int max;

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return this.max;
    }

    public int getMin() {
        return this.min;
    }
}
