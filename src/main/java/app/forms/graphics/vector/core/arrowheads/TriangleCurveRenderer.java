/*
 * Closes a triangle through (x + r1, y + s1), (x - s1, y + r1) and (x + r2, y + s2); the middle
 * offset is the first rotated 90 degrees.
 */
package app.forms.graphics.vector.core.arrowheads;

import app.forms.render.vector.geom.path.PathSink;

public class TriangleCurveRenderer extends ArrowheadBase {
    @Override
    protected final void buildPath(PathSink sink, float x, float y, float r1, float s1, float r2, float s2) {
        sink.moveTo(x + r1, y + s1);
        sink.lineTo(x - s1, y + r1);
        sink.lineTo(x + r2, y + s2);
        sink.closePath();
    }
}
