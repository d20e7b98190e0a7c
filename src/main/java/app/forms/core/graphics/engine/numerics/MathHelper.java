package app.forms.core.graphics.engine.numerics;

/**
 * The runtime port's Math: the functions of the foreign base library's Math class, with its
 * rounding (halves go to the even neighbour).
 */
public final class MathHelper {

    private MathHelper() {
    }

    public static double abs(double value) {
        return Math.abs(value);
    }

    public static float abs(float value) {
        return Math.abs(value);
    }

    public static double min(double a, double b) {
        return Math.min(a, b);
    }

    public static double max(double a, double b) {
        return Math.max(a, b);
    }

    public static float minFloat(float a, float b) {
        return Math.min(a, b);
    }

    public static double sqrt(double value) {
        return Math.sqrt(value);
    }

    public static double cos(double radians) {
        return Math.cos(radians);
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static double ceil(double value) {
        return Math.ceil(value);
    }

    /** Rounds to the nearest whole number; a value halfway between goes to the even one. */
    public static double round(double value) {
        // Math.rint gives 2.5 to 2.0, 3.5 to 4.0 and -0.5 to -0.0.
        return Math.rint(value);
    }

    /** True when the two values differ by no more than the tolerance. */
    public static boolean isWithinTolerance(double a, double b, double tolerance) {
        // The bound is inclusive, so a difference equal to the tolerance passes; a NaN on either
        // side gives false.
        return Math.abs(a - b) <= tolerance;
    }
}
