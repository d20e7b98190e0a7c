package app.forms.fonts.core;

/**
 * One command of a glyph outline (move, line or curve points) that can be copied and shifted.
 */
public interface MutablePoint {
    /** An independent copy of this outline command. */
    MutablePoint copy();

    /** Moves every point of this command by the offset (x, y). */
    void translate(double x, double y);
}
