package app.forms.lib.imaging.formats.webp.lossy;

/**
 * Holds a count and a total and derives a scaled ratio from them.
 */
public class QualityStats {    private int count    = 0;
    /**
     * Starts at 1, so the default total is non-zero.
     */
    private int total    = 1;

    QualityStats() {}

    final int getCount() { return count; }

    final int getTotal() { return total; }

    final void setTotal(final int total) { this.total = total; }

    /**
     * Returns {@code 510 * total / count}.
     *
     * @return the scaled ratio, or 0 when the count is at most 1
     */
    final int ratio() {
        // Both a count of 0 and a count of 1 give 0, which also prevents division by zero; count 4
        // with total 2 gives 255.
        if (count <= 1) {
            return 0;
        }
        return 510 * total / count;
    }

    final void setCount(final int count) { this.count = count; }
}
