/*
 * Compares floats by absolute difference, with a fixed 1e-6 tolerance or a caller-given one, and
 * counts two NaN values as equal.
 */
package app.forms.engine.graphics.base.convert;

public final class FloatUtils
{
    public static boolean nearlyEqual(final float n, final float n2) {
        return (Float.isNaN(n) && Float.isNaN(n2)) || Math.abs(n - n2) < 1.0E-6f;
    }

    public static boolean nearlyEqualWithin(final float n, final float n2, final float n3) {
        return (Float.isNaN(n) && Float.isNaN(n2)) || Math.abs(n - n2) < n3;
    }
}
