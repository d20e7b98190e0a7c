package app.forms.fonts.core;

/**
 * Holds a pair of integer values.
 */
public class RangePair {

    private int first;
    private int second;

    /**
     * The second value is stored but has no accessor.
     */
    RangePair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return this.first;
    }
}
