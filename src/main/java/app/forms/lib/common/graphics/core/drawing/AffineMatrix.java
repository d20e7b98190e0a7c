package app.forms.lib.common.graphics.core.drawing;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.runtime.system.core.drawing.PointF;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * A 3x2 affine matrix (the port's Drawing2D Matrix) over a java.awt.geom.AffineTransform. Elements
 * are (m11, m12, m21, m22, dx, dy): a point maps to (m11*x + m21*y + dx, m12*x + m22*y + dy).
 * The order argument of the composing members is 0 to prepend the new operation (it applies
 * before this matrix) and 1 to append it (it applies after).
 */
public class AffineMatrix {
    /**
     * The identity matrix. Shared: take a copy() before changing it.
     */
    public static final AffineMatrix IDENTITY = new AffineMatrix();

    /**
     * Every member works on this one transform, and wrap and getTransform share it with the
     * caller.
     */
    private final AffineTransform transform;

    public AffineMatrix() {
        this(new AffineTransform());
    }

    public AffineMatrix(float m11, float m12, float m21, float m22, float dx, float dy) {
        // AffineTransform takes (m00, m10, m01, m11, m02, m12), the same order as (m11, m12, m21,
        // m22, dx, dy).
        this(new AffineTransform(m11, m12, m21, m22, dx, dy));
    }

    /**
     * The matrix that maps rect onto the parallelogram whose upper-left, upper-right and
     * lower-left corners are the three points.
     */
    public AffineMatrix(FloatRectangle rect, FloatPoint[] points) {
        this();
        if (rect == null) {
            throw new ArgumentNullException("rect");
        }
        if (points == null) {
            throw new ArgumentNullException("plgpts");
        }
        if (points.length != 3) {
            throw new ArgumentException("Parameter is invalid.");
        }
        float w = rect.getWidth();
        float h = rect.getHeight();
        // A zero width or height would divide by zero below.
        if (w == 0 || h == 0) {
            throw new ArgumentException("Parameter is invalid.");
        }
        // Each parallelogram side over the rect side it maps: rect (0,0,10,20) onto (5,5), (25,5),
        // (5,45) gives m11 2, m22 2, m12 and m21 0.
        double m11 = (points[1].getX() - points[0].getX()) / w;
        double m12 = (points[1].getY() - points[0].getY()) / w;
        double m21 = (points[2].getX() - points[0].getX()) / h;
        double m22 = (points[2].getY() - points[0].getY()) / h;
        // The translation puts rect's upper-left corner on points[0]; in the example above dx = 5
        // - 2*0 - 0*0 = 5.
        transform.setTransform(m11, m12, m21, m22,
                points[0].getX() - m11 * rect.getX() - m21 * rect.getY(),
                points[0].getY() - m12 * rect.getX() - m22 * rect.getY());
    }

    private AffineMatrix(AffineTransform transform) {
        this.transform = transform;
    }

    /**
     * A matrix working on the given transform itself (not a copy); null gives null.
     */
    public static AffineMatrix wrap(AffineTransform transform) {
        return transform == null ? null : new AffineMatrix(transform);
    }

    /**
     * The live transform under this matrix.
     */
    public AffineTransform getTransform() {
        return transform;
    }

    public AffineMatrix copy() {
        // A new transform, so the copy and this matrix change independently.
        return new AffineMatrix(new AffineTransform(transform));
    }

    public void copyTo(AffineMatrix target) {
        target.transform.setTransform(transform);
    }

    /**
     * The six elements (m11, m12, m21, m22, dx, dy).
     */
    public float[] toArray() {
        double[] m = new double[6];
        transform.getMatrix(m);
        // Narrowed to float; getMatrix gives (m00, m10, m01, m11, m02, m12), the order of toArray.
        return new float[] {(float) m[0], (float) m[1], (float) m[2], (float) m[3], (float) m[4], (float) m[5]};
    }

    public float getScaleX() {
        // The raw m11, not a scale length: after a 90 degree rotation it is 0.
        return (float) transform.getScaleX();
    }

    public float getScaleY() {
        return (float) transform.getScaleY();
    }

    /**
     * m21, the factor of y in the new x.
     */
    public float getShearX() {
        return (float) transform.getShearX();
    }

    /**
     * m12, the factor of x in the new y.
     */
    public float getShearY() {
        return (float) transform.getShearY();
    }

    public float getTranslateX() {
        return (float) transform.getTranslateX();
    }

    public float getTranslateY() {
        return (float) transform.getTranslateY();
    }

    public void setTranslate(float dx, float dy) {
        // Rebuilds from the current elements, changing only dx and dy.
        transform.setTransform(transform.getScaleX(), transform.getShearY(), transform.getShearX(),
                transform.getScaleY(), dx, dy);
    }

    public void setScale(float sx, float sy) {
        transform.setTransform(sx, transform.getShearY(), transform.getShearX(), sy,
                transform.getTranslateX(), transform.getTranslateY());
    }

    /**
     * Adds dx to m21 (shearX) and dy to m12 (shearY), the skew elements.
     */
    public void addOffset(float dx, float dy) {
        // On the identity, addOffset(1, 0) maps (x, y) to (x + y, y).
        transform.setTransform(transform.getScaleX(), transform.getShearY() + dy, transform.getShearX() + dx,
                transform.getScaleY(), transform.getTranslateX(), transform.getTranslateY());
    }

    public boolean isIdentity() {
        return transform.isIdentity();
    }

    public boolean isInvertible() {
        double det = transform.getDeterminant();
        // A NaN or infinite determinant also counts as not invertible, as the inverse would not be
        // finite.
        return det != 0 && !Double.isNaN(det) && !Double.isInfinite(det);
    }

    /**
     * Turns this matrix into its inverse and returns it; a matrix that has no inverse is left as
     * it is and null is returned.
     */
    public AffineMatrix invert() {
        try {
            transform.invert();
            return this;
        } catch (NoninvertibleTransformException e) {
            return null;
        }
    }

    public void reset() {
        transform.setToIdentity();
    }

    /**
     * Composes another matrix with this one, before (order 0) or after (order 1) it.
     */
    public void multiply(AffineMatrix matrix, int order) {
        if (matrix == null) {
            throw new ArgumentNullException("matrix");
        }
        compose(matrix.transform, order);
    }

    private void compose(AffineTransform other, int order) {
        // preConcatenate makes other apply after this transform (append); concatenate makes it
        // apply first. Every order other than 1 prepends.
        if (order == 1) {
            transform.preConcatenate(other);
        } else {
            transform.concatenate(other);
        }
    }

    public void translate(float dx, float dy, int order) {
        compose(AffineTransform.getTranslateInstance(dx, dy), order);
    }

    public void scale(float sx, float sy, int order) {
        compose(AffineTransform.getScaleInstance(sx, sy), order);
    }

    /**
     * Rotates by angle degrees, clockwise in a y-down space.
     */
    public void rotate(float angle, int order) {
        // Rotating by 90 maps (1, 0) to (0, 1).
        compose(AffineTransform.getRotateInstance(Math.toRadians(angle)), order);
    }

    public void rotateAboutPoint(float angle, PointF point, int order) {
        // The same as moving the point to the origin, rotating, and moving it back.
        compose(AffineTransform.getRotateInstance(Math.toRadians(angle), point.getX(), point.getY()), order);
    }

    public FloatPoint transformPoint(FloatPoint point) {
        // Returns a new point and leaves the argument unchanged.
        Point2D p = transform.transform(new Point2D.Float(point.getX(), point.getY()), null);
        return new FloatPoint((float) p.getX(), (float) p.getY());
    }

    /**
     * Maps every point in place.
     */
    public void transformAll(FloatPoint[] points) {
        if (points == null) {
            throw new ArgumentNullException("pts");
        }
        for (FloatPoint point : points) {
            Point2D p = transform.transform(new Point2D.Float(point.getX(), point.getY()), null);
            point.setX((float) p.getX());
            point.setY((float) p.getY());
        }
    }

    /**
     * Maps every point in place.
     */
    public void transformPoints(PointF[] points) {
        if (points == null) {
            throw new ArgumentNullException("pts");
        }
        for (int i = 0; i < points.length; i++) {
            Point2D p = transform.transform(new Point2D.Float(points[i].getX(), points[i].getY()), null);
            // Puts a new PointF in each slot instead of changing the old point, unlike
            // transformAll.
            points[i] = new PointF((float) p.getX(), (float) p.getY());
        }
    }

    /**
     * The bounds of the rectangle after mapping.
     */
    public FloatRectangle mapRect(FloatRectangle rect) {
        // The axis-aligned box around the mapped corners: rotating (0,0,2,1) by 90 degrees gives
        // (-1,0,1,2).
        java.awt.geom.Rectangle2D r = transform.createTransformedShape(
                new java.awt.geom.Rectangle2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight())).getBounds2D();
        return new FloatRectangle((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight());
    }

    /**
     * A matrix holds nothing to release; kept for callers that dispose what they create.
     */
    public void dispose() {
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when all six elements match exactly; hashCode comes from the same transform,
        // so the two agree.
        return other instanceof AffineMatrix && ((AffineMatrix) other).transform.equals(transform);
    }

    @Override
    public int hashCode() {
        return transform.hashCode();
    }

    @Override
    public String toString() {
        return transform.toString();
    }
}
