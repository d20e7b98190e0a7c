package app.forms.engine.drawing.model.shapes;

import app.forms.core.collections.ResizableList;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.lib.common.graphics.core.drawing.Color2;

/**
 * A polyline of the scene: straight segments through its points, in order.
 */
public class DrawContext extends SceneNode {
    private final ResizableList<FloatPoint> points = new ResizableList<FloatPoint>();
    private Color2 lineColor;

    /** An empty polyline; points are added through getPoints. */
    public DrawContext() {
    }

    /** A polyline through the points given as x, y pairs: {x0, y0, x1, y1, ...}. */
    public DrawContext(float[] coordinates) {
        // With an odd count the lone last x is dropped.
        for (int i = 0; i + 1 < coordinates.length; i += 2) {
            points.add(new FloatPoint(coordinates[i], coordinates[i + 1]));
        }
    }

    public DrawContext(FloatPoint[] points) {
        // Points are stored as given, not copied: changing a FloatPoint later moves the polyline.
        for (FloatPoint p : points) {
            this.points.add(p);
        }
    }

    /** A polyline through the points, drawn in the given line colour. */
    public DrawContext(FloatPoint[] points, Color2 lineColor) {
        // The other constructors leave lineColor null.
        this(points);
        this.lineColor = lineColor;
    }

    /** The line colour, or null when none was given. */
    public Color2 getLineColor() {
        return lineColor;
    }

    /** The line from start to end. */
    public DrawContext(FloatPoint start, FloatPoint end) {
        // No colour; start and end are stored as given.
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
