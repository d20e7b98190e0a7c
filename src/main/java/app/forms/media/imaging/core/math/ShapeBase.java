package app.forms.media.imaging.core.math;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A float path that can be emptied and set again from another shape. The segments live in a
 * java.awt.geom.Path2D.Float; every Shape query goes to it.
 */
public abstract class ShapeBase implements Shape {

    private Path2D.Float path;

    protected ShapeBase() {
        path = new Path2D.Float();
    }

    protected ShapeBase(Shape src) {
        // A null source gives an empty path with the default non-zero winding rule.
        path = src == null ? new Path2D.Float() : new Path2D.Float(src);
    }

    /** Drops every segment; the winding rule stays. */
    public void resetPath() {
        path.reset();
    }

    /**
     * Replaces the segments by those of the shape, with the non-zero winding rule when
     * useNonZeros is set and even-odd otherwise.
     */
    public void setPath(Shape shape, boolean useNonZeros) {
        // reset keeps the winding rule, so the rule is set again on the next line.
        path.reset();
        path.setWindingRule(useNonZeros ? Path2D.WIND_NON_ZERO : Path2D.WIND_EVEN_ODD);
        if (shape != null) {
            // With connect false, the shape's first moveTo starts a new subpath. The shape's own
            // winding rule is not taken over.
            path.append(shape, false);
        }
    }

    /** The bounds of the control points, in path coordinates. */
    public Rectangle2D getPathBounds() {
        return path.getBounds2D();
    }

    public void setWindingRule(int rule) {
        // Path2D accepts only WIND_EVEN_ODD or WIND_NON_ZERO; any other value throws
        // IllegalArgumentException.
        path.setWindingRule(rule);
    }

    public int getWindingRule() {
        return path.getWindingRule();
    }

    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        path.quadTo(x1, y1, x2, y2);
    }

    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.curveTo(x1, y1, x2, y2, x3, y3);
    }

    public void closePath() {
        path.closePath();
    }

    public Rectangle getBounds() {
        // Rounded outward to whole numbers, so it can be larger than getBounds2D.
        return path.getBounds();
    }

    public Rectangle2D getBounds2D() {
        return path.getBounds2D();
    }

    public boolean contains(double x, double y) {
        return path.contains(x, y);
    }

    public boolean contains(Point2D p) {
        return path.contains(p);
    }

    public boolean intersects(double x, double y, double w, double h) {
        return path.intersects(x, y, w, h);
    }

    public boolean intersects(Rectangle2D r) {
        return path.intersects(r);
    }

    public boolean contains(double x, double y, double w, double h) {
        return path.contains(x, y, w, h);
    }

    public boolean contains(Rectangle2D r) {
        return path.contains(r);
    }

    public PathIterator getPathIterator(AffineTransform at) {
        return path.getPathIterator(at);
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return path.getPathIterator(at, flatness);
    }

    /** The same as getPathIterator. */
    public PathIterator pathIterator(AffineTransform at) {
        return path.getPathIterator(at);
    }

    /** Appends the segments of the iterator, joining its first segment to the path when connect is set. */
    public void appendShape(PathIterator pi, boolean connect) {
        // With connect set and a current point present, a leading moveTo of pi becomes a lineTo.
        // Otherwise a new subpath is started.
        path.append(pi, connect);
    }
}
