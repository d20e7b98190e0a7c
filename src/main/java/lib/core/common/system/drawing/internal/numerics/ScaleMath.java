package lib.core.common.system.drawing.internal.numerics;

/**
 * Scale factors taken from transformed unit vectors.
 */
public final class ScaleMath {
    private ScaleMath() {
    }

    /**
     * Rounds a scale to six decimals, so float noise such as 0.99999994 becomes 1 before it divides
     * a width.
     */
    public static double normalize(double scale) {
        // For example, 0.99999994 * 1e6 = 999999.94, which rounds to 1000000 and gives back
        // exactly 1.0.
        return Math.round(scale * 1e6) / 1e6;
    }
}
