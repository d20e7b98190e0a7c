package app.forms.imaging.internal.engine.shapes;

/**
 * Line intersection for stroke joins.
 */
public final class LineSolver {

    private LineSolver() {
    }

    /**
     * Writes to output[offset] and output[offset + 1] the point where the line through (x1, y1)
     * and (x2, y2) meets the line through (x3, y3) and (x4, y4). Parallel lines give non-finite
     * coordinates, which callers test for.
     */
    public static void intersect(float x1, float y1, float x2, float y2,
                                 float x3, float y3, float x4, float y4,
                                 float[] output, int offset) {
        // det is zero for parallel or coincident lines. The divisions below then give infinity or
        // NaN rather than throwing.
        float det = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        float a = x1 * y2 - y1 * x2;
        float b = x3 * y4 - y3 * x4;
        // Example: for (0,0)-(2,2) and (0,2)-(2,0), det is -8, a is 0 and b is -4, giving (1,1).
        output[offset] = (a * (x3 - x4) - (x1 - x2) * b) / det;
        output[offset + 1] = (a * (y3 - y4) - (y1 - y2) * b) / det;
    }
}
