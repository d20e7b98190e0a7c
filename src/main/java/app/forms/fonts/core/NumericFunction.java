package app.forms.fonts.core;

/**
 * A font's metrics as a function of its glyphs: widths and the units per em that scale them, the
 * font box, and the scaling from font units to text space and back.
 */
public interface  NumericFunction  {

    BoundingBox getDomain();

    /**
     * Applies the function to a single double value.
     */
    double apply(double input);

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
