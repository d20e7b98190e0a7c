package app.forms.engine.drawing.model.shapes;

import app.forms.core.collections.ResizableList;
import app.forms.core.internal.port.system.geometry.FloatPoint;

/**
 * A polyline of the scene: straight segments through its points, in order.
 */
public class DrawContext extends SceneNode {
    private final ResizableList<FloatPoint> points = new ResizableList<FloatPoint>();

    /** A polyline through the points given as x, y pairs: {x0, y0, x1, y1, ...}. */
    public DrawContext(float[] coordinates) {
        for (int i = 0; i + 1 < coordinates.length; i += 2) {
            points.add(new FloatPoint(coordinates[i], coordinates[i + 1]));
        }
    }

    public DrawContext(FloatPoint[] points) {
        for (FloatPoint p : points) {
            this.points.add(p);
        }
    }

    /** The line from start to end. */
    public DrawContext(FloatPoint start, FloatPoint end) {
        points.add(start);
        points.add(end);
    }

    /** The points of the polyline; changes to the list change the polyline. */
    public ResizableList<FloatPoint> getPoints() {
        return points;
    }

    @Override
    public void accept(VisitorAdapter visitor) {
        visitor.visitDocument(this);
    }
}
