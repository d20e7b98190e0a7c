package app.forms.vector.path.stroke.math;

/**
 * Small numeric helpers for offsetting stroke segments.
 */
public final class Solver {
    private Solver() {
    }

    /** True when a and b differ by at most tolerance. */
    public static boolean nearlyEqual(float a, float b, float tolerance) {
        // The bound is inclusive, and a NaN on either side gives false.
        return Math.abs(a - b) <= tolerance;
    }

    /**
     * Writes to out[index], out[index + 1] the point where the line through (x0, y0) and (x1, y1)
     * meets the line through (x2, y2) and (x3, y3). Parallel lines give a non-finite point.
     */
    public static void solveControlPoint(float x0, float y0, float x1, float y1,
                                         float x2, float y2, float x3, float y3,
                                         float[] out, int index) {
        float dx1 = x1 - x0;
        float dy1 = y1 - y0;
        float dx2 = x3 - x2;
        float dy2 = y3 - y2;
        float det = dx1 * dy2 - dy1 * dx2;
        // t along the first line; det == 0 makes t infinite or NaN.
        float t = ((x2 - x0) * dy2 - (y2 - y0) * dx2) / det;
        // Example: lines through (0,0),(1,1) and (0,2),(2,0) give det = -4, t = 1 and the point
        // (1,1). t may fall outside 0..1 because both lines are unbounded.
        out[index] = x0 + t * dx1;
        out[index + 1] = y0 + t * dy1;
    }
}
