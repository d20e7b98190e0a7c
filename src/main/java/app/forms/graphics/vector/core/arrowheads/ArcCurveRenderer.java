/*
 * Builds a closed arrowhead outline from two cubic Bezier arcs: from (x + r1, y + s1) to (x - s1,
 * y + r1), then on to (x + r2, y + s2), then closed.
 */
package app.forms.graphics.vector.core.arrowheads;

import app.forms.render.vector.geom.path.PathSink;

public class ArcCurveRenderer extends ArrowheadBase {
    // Control point factor for approximating a quarter circle with a cubic Bezier curve
    private static final float C = 0.5522848f;

    @Override
    protected final void buildPath(PathSink sink, float x, float y, float r1, float s1, float r2, float s2) {
        sink.moveTo(x + r1, y + s1);
        // With r1 = 1 and s1 = 0, the controls are (x + 1, y + C) and (x + C, y + 1), tracing a
        // quarter circle of radius 1 about (x, y).
        sink.curveTo(x + r1 - (s1 * C), (y + s1) + (r1 * C), (x - s1) + (r1 * C), (y + r1) + (s1 * C), x - s1, y + r1);
        sink.curveTo(x + s2 + (r2 * C), (y - r2) + (s2 * C), (x + r2) + (s2 * C), (y + s2) - (r2 * C), x + r2, y + s2);
        sink.closePath();
    }
}
