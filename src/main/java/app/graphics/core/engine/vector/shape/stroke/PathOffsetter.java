/*
 * Finds the direction at the start of a path. computeOffset resets the shared current and result
 * fields, walks the path's items in order, and has each item call back into the PathSink methods.
 * It stops at the first segment that yields a tangent. moveTo updates current, and drawing
 * callbacks store CurveMath's start tangent, not negated, in result. The point and tangent are
 * wrapped by SegmentMargin.create with the constructor's transform.
 */
package app.graphics.core.engine.vector.shape.stroke;

import app.forms.engine.imaging.impl.core.path.Path2;
import app.forms.engine.imaging.impl.core.path.PathItem;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.render.vector.geom.path.PathSink;
import app.forms.drawing.shape.core.transform.Transform;

import java.util.Iterator;

public class PathOffsetter implements PathSink {
    private FloatPoint current;
    private FloatPoint result;
    private Transform shapeSource;
    private CurveMath calc;

    public PathOffsetter(Transform source) {
        shapeSource = source;
        calc = new CurveMath();
    }

    @Override
    public void lineTo(float x, float y) {
        float[] tan = calc.lineTangent(current.getX(), current.getY(), x, y);
        // Keeps only the start tangent; the end tangent entries are dropped.
        result = new FloatPoint(tan[0], tan[1]);
    }

    @Override
    public void moveTo(float x, float y) {
        // Drawing callbacks never move current, so the origin passed on is the last moveTo point,
        // or (0,0) if the path had none.
        current.setX(x);
        current.setY(y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        // The two quadTo points fit the six-argument cubicTangent, measured from current.
        float[] tan = calc.cubicTangent(current.getX(), current.getY(), x1, y1, x2, y2);
        result = new FloatPoint(tan[0], tan[1]);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        // Four points go to quadTangent, whose start tangent falls back past any control point
        // equal to current.
        float[] tan = calc.quadTangent(current.getX(), current.getY(), x1, y1, x2, y2, x3, y3);
        result = new FloatPoint(tan[0], tan[1]);
    }

    @Override
    public void closePath() {
    }

    @Override
    public void finish() {
    }

    public SegmentMargin computeOffset(Path2 path) {
        // Must run before any callback, since the constructor leaves current null.
        current = new FloatPoint(0.0F, 0.0F);
        result = null;
        // Stops at the first segment that yields a tangent
        Iterator i = path.iterator();
        while (i.hasNext()) {
            PathItem item = (PathItem) i.next();
            item.dispatchTo(this);
            if (result != null)
                break;
        }
        // No drawing segment means no tangent and a null result.
        if (result == null)
            return null;
        return SegmentMargin.create(shapeSource, current, result);
    }
}
