package app.forms.graphics.vector.core.solver;

/**
 * Splitting of Bézier curves at a parameter (de Casteljau). A curve is given by its points laid
 * out as x, y pairs: eight values for a cubic, six for a quadratic.
 */
public final class SOLVER {
    private SOLVER() {
    }

    /**
     * Splits the curve at src[srcoff..] at parameter t: left receives the part from 0 to t, right
     * the part from t to 1, each in the same layout as the source (either may be null). The source
     * is a cubic when eight values follow srcoff, a quadratic when six do.
     */
    public static void subdivide(float t, float[] src, int srcoff, float[] left, int leftoff,
                                 float[] right, int rightoff) {
        float x0 = src[srcoff];
        float y0 = src[srcoff + 1];
        float x1 = src[srcoff + 2];
        float y1 = src[srcoff + 3];
        float x2 = src[srcoff + 4];
        float y2 = src[srcoff + 5];
        // The kind of curve comes from how many values remain in src after srcoff, not from a
        // flag: eight or more is split as a cubic, otherwise six are read as a quadratic.
        if (src.length - srcoff >= 8) {
            float x3 = src[srcoff + 6];
            float y3 = src[srcoff + 7];
            // First level of de Casteljau: the points a, b and c lie at t along each control
            // segment.
            float ax = lerp(x0, x1, t);
            float ay = lerp(y0, y1, t);
            float bx = lerp(x1, x2, t);
            float by = lerp(y1, y2, t);
            float cx = lerp(x2, x3, t);
            float cy = lerp(y2, y3, t);
            float abx = lerp(ax, bx, t);
            float aby = lerp(ay, by, t);
            float bcx = lerp(bx, cx, t);
            float bcy = lerp(by, cy, t);
            // The point m on the curve at t ends left and starts right. For x values 0, 0, 4, 4 at
            // t = 0.5: a, b, c = 0, 2, 4; ab, bc = 1, 3; m = 2.
            float mx = lerp(abx, bcx, t);
            float my = lerp(aby, bcy, t);
            if (left != null) {
                set(left, leftoff, x0, y0, ax, ay, abx, aby);
                left[leftoff + 6] = mx;
                left[leftoff + 7] = my;
            }
            if (right != null) {
                set(right, rightoff, mx, my, bcx, bcy, cx, cy);
                right[rightoff + 6] = x3;
                right[rightoff + 7] = y3;
            }
        } else {
            // The quadratic needs only two levels, and its halves have six values each.
            float ax = lerp(x0, x1, t);
            float ay = lerp(y0, y1, t);
            float bx = lerp(x1, x2, t);
            float by = lerp(y1, y2, t);
            float mx = lerp(ax, bx, t);
            float my = lerp(ay, by, t);
            if (left != null) {
                set(left, leftoff, x0, y0, ax, ay, mx, my);
            }
            if (right != null) {
                set(right, rightoff, mx, my, bx, by, x2, y2);
            }
        }
    }

    /**
     * t = 0 gives a and t = 1 gives b up to rounding. Values of t outside 0..1 extrapolate beyond
     * the segment.
     */
    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static void set(float[] dst, int off, float x0, float y0, float x1, float y1,
                            float x2, float y2) {
        dst[off] = x0;
        dst[off + 1] = y0;
        dst[off + 2] = x1;
        dst[off + 3] = y1;
        dst[off + 4] = x2;
        dst[off + 5] = y2;
    }
}
