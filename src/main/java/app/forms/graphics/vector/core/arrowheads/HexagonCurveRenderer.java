/*
 * Closes a triangle from (x, y) to two corners around a base point shifted 2√3 times (r1, -s1).
 * The corners are offset from that base by twice (s1, r1) and twice (s2, r2).
 */
package app.forms.graphics.vector.core.arrowheads;

import app.forms.render.vector.geom.path.PathSink;

public class HexagonCurveRenderer extends ArrowheadBase {
    private static final float sqrt3Scale = ((float) (Math.sqrt(3.0d) * 2.0d));

    @Override
    protected final void buildPath(PathSink sink, float x, float y, float s1, float r1, float s2, float r2) {
        float dx = x + (r1 * sqrt3Scale);
        float dy = y - (s1 * sqrt3Scale);
        sink.moveTo(x, y);
        sink.lineTo(dx + (s1 * 2.0f), dy + (r1 * 2.0f));
        sink.lineTo(dx + (s2 * 2.0f), dy + (r2 * 2.0f));
        sink.closePath();
    }
}
