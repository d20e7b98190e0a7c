package app.forms.engine.drawing.impl.util;

/**
 * Number and unit helpers of the drawing engine: rounding and widening casts, and the page
 * unit conversions (GDI+ page units to points, 96-DPI pixels to device pixels).
 */
public final class NumberUtil {
    private static final double POINTS_PER_INCH = 72.0;
    private static final double MILLIMETERS_PER_INCH = 25.4;
    private static final double DEFAULT_DPI = 96.0;

    private NumberUtil() {
    }

    /** Rounds half up to the nearest int. */
    public static int round(double value) {
        // Halves go up, negatives too: 2.5 gives 3 and -2.5 gives -2.
        return (int) Math.floor(value + 0.5);
    }

    public static float toFloat(double value) {
        return (float) value;
    }

    public static double toDouble(double value) {
        return value;
    }

    /** Whole inches in a length of points (72 a inch). */
    public static int toInches(int points) {
        // Truncates toward zero: 143 points give 1 and -100 give -1.
        return (int) (points / POINTS_PER_INCH);
    }

    /** A length in millimetres, the unit page setups measure in: returned as it is. */
    public static double toMillimeters(double millimeters) {
        return millimeters;
    }

    /** A length in a unit of which unitsPerInch make an inch, in points. */
    public static double convertByDpi(double value, double unitsPerInch) {
        // Example: 600 document units at 300 per inch are 144 points.
        return value * POINTS_PER_INCH / unitsPerInch;
    }

    public static double inchesToPoints(double inches) {
        return inches * POINTS_PER_INCH;
    }

    public static double millimetersToPoints(double millimeters) {
        // Example: 25.4 millimetres are 72 points.
        return millimeters * POINTS_PER_INCH / MILLIMETERS_PER_INCH;
    }

    /** A length in 96-DPI pixels, in pixels of the given resolution. */
    public static double toPixels(double value, double dpi) {
        // Example: 96 pixels at 300 dpi are 300 device pixels.
        return value * dpi / DEFAULT_DPI;
    }

    /** Rounds up to a whole multiple of step. */
    public static double roundUp(double value, double step) {
        // Example: 10.2 with a step of 0.5 gives 10.5. A step of 0 gives NaN.
        return Math.ceil(value / step) * step;
    }
}
