package app.forms.fonts.core;

/**
 * Pair of double values
 */
final class DoublePair {
    private double first;

    /**
     * Gets first value
     */
    public final double getFirst() {
        return first;
    }

    private double second;

    /**
     * Creates a new instance of the DoublePair class
     */
    public DoublePair(double first, double second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Gets second value
     */
    public final double getSecond() {
        return second;
    }
}
