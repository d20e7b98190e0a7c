/*
 * Base for closed integer intervals that stores both bounds. contains includes both ends, so a
 * range from 3 to 5 holds 3, 4 and 5.
 */
package app.forms.engine.fonts;

abstract class RangeBase implements IntRange {
    private int lowerBound;
    private int upperBound;

    protected RangeBase(int start, int end) {
        lowerBound = start;
        upperBound = end;
    }

    public final int getLowerBound() {
        return lowerBound;
    }

    @Override
    public final boolean contains(int value) {
        return value >= lowerBound && value <= upperBound;
    }
}
