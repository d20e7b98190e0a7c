package app.forms.engine.drawing.model.shapes;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;

/**
 * Turns a BezierCurve into the rectangle that holds it, from the extremes the curve's own
 * sampling (computeBounds) finds; ElementContext then maps it through the current transforms.
 */
final class DecimalConverter {
    FloatRectangle decode(BezierCurve curve) {
        FloatPoint[] min = {new FloatPoint()};
        FloatPoint[] max = {new FloatPoint()};
        curve.transformBounds(min, max, null);
        return new FloatRectangle(min[0].getX(), min[0].getY(),
                max[0].getX() - min[0].getX(), max[0].getY() - min[0].getY());
    }
}
