package app.forms.fonts.core;

/**
 * Pair of value records
 */
final class FontLinkPair {
    private ValueRecord first;
    private ValueRecord second;

    /**
     * Creates a new instance of the FontLinkPair class with specified values.
     * 
     * @param first First value
     * @param second Second value
     */
    FontLinkPair(ValueRecord first, ValueRecord second) {
        this.first = first;
        this.second = second;
    }
}
