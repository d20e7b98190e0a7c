/*
 * Converts Point2 values into other point types: a single PointF, or a FloatPoint array that
 * starts with a copy of a given path point followed by each input point in order.
 */
package imaging.sdk.engine.core.internal.common.imageutils;

import app.forms.runtime.system.core.drawing.PointF;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.drawing.Point2;

public final class TransformHelper {
    public static PointF toPoint(Point2 value) {
        return new PointF(value.getCoordX(), value.getCoordY());
    }

    public static FloatPoint[] transformPoints(Point2[] value, FloatPoint pathPoint) {
        // One extra slot holds the path point; for example, three input points give a four-element
        // array with the path point at index 0.
        int count = value.length + 1;
        FloatPoint[] points = new FloatPoint[count];
        points[0] = pathPoint.copy();
        int i = 0;
        while (i < value.length) {
            points[i + 1] = new FloatPoint(value[i].getCoordX(), value[i].getCoordY());
            i += 1;
        }
        return points;
    }
}
