package app.forms.fonts.core;

/**
 * Contract for a numeric function over double values.
 */
public interface  NumericFunction  {

    double evaluate(ValueNode operand);

    BoundingBox getDomain();

    /**
     * Applies the function to a single double value.
     */
    double apply2(double input);

    long getPrecision();

    double inverse(double result);

    /** The advance width of a glyph, in font units. */
    double getWidth(ValueNode glyph);

    long getUnitsPerEm();

    /**
     * The top of the font box at the given size, measured downward from the baseline (y grows
     * down, so it is negative): -yMax * size / unitsPerEm.
     */
    default double ascent(double size) {
        BoundingBox box = getDomain();
        return box == null ? 0 : -box.ury * size / (getUnitsPerEm() & 0xFFFFFFFFL);
    }

    /** The bottom of the font box at the given size, below the baseline as positive: -yMin * size / unitsPerEm. */
    default double descent(double size) {
        BoundingBox box = getDomain();
        return box == null ? 0 : -box.lly * size / (getUnitsPerEm() & 0xFFFFFFFFL);
    }

}
