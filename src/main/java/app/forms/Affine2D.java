/*
 * Holds a 2D affine transform as six doubles [m11, m12, m21, m22, dx, dy], mapping a point (x, y)
 * to (x*m11 + y*m21 + dx, x*m12 + y*m22 + dy). The static factories build rotation, skew and scale
 * matrices. transform maps one point, and transformBounds maps a rectangle's corners. toSegments
 * writes the six values in storage order into an array node. The getters read the array by fixed
 * index, and the translate setters write into it in place, so every instance sharing the array
 * sees the change.
 */
package app.forms;

import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;

public final class Affine2D {
    private double[] values;

    public Affine2D() {
        this.values = new double[]{1,0,0,1,0,0};
    }

    public Affine2D(double m11, double m12, double m21, double m22, double x11, double y11) {
        this(new double[]{m11, m12, m21, m22, x11, y11});
    }

    /**
     * Shares the other matrix's array rather than copying it, so setTranslateX or setTranslateY on
     * either instance changes both.
     */
    public Affine2D(Affine2D other) {
        this.values = other.values;
    }

    /**
     * Keeps the caller's array itself, after rejecting any length other than six.
     */
    public Affine2D(double[] values) {
        if (values.length != 6) {
            throw new app.forms.runtime.core.system.ArgumentOutOfRangeException();
        }
        this.values = values;
    }

    /**
     * Converts a number of quarter turns to radians: 1, 2 and 3 give π/2, π and 3π/2, and any
     * other value, including 0, 4 and negatives, gives 0.
     */
    public static double quarterTurn(int quarterCount) {
        switch (quarterCount) {
            case 1:
                return Math.PI * 0.5;
            case 2:
                return Math.PI;
            case 3:
                return Math.PI * 1.5;
            default:
                return 0;
        }
    }

    /**
     * Builds [cos, sin, -sin, cos, 0, 0]; with rad = π/2 the matrix is about [0, 1, -1, 0], so (2,
     * 1) maps to (-1, 2).
     */
    public static Affine2D rotation(double rad) {
        return new Affine2D(new double[]{app.forms.runtime.core.system.MathUtil.cos(rad),
            app.forms.runtime.core.system.MathUtil.sin(rad),
            -app.forms.runtime.core.system.MathUtil.sin(rad),
            app.forms.runtime.core.system.MathUtil.cos(rad), 0, 0});
    }

    /**
     * tan(sx) becomes m12, so y gains x*tan(sx); tan(sy) becomes m21, so x gains y*tan(sy).
     */
    public static Affine2D skew(double sx, double sy) {
        return new Affine2D(new double[]{1, app.forms.runtime.core.system.MathUtil.tan(sx),
            app.forms.runtime.core.system.MathUtil.tan(sy), 1, 0, 0});
    }

    public static Affine2D scale(double scaleX, double scaleY) {
        return new Affine2D(new double[]{scaleX, 0, 0, scaleY, 0, 0});
    }

    public final double getShearY() {
        return values[1];
    }

    public final double getScaleX() {
        return values[0];
    }

    public final void setTranslateX(double value) {
        values[4] = value;
    }

    public final SizePair transform(SizePair point) {
        return new SizePair(point.getWidth() * getScaleX() + point.getHeight() * getShearX() + getTranslateX(),
            point.getWidth() * getShearY() + point.getHeight() * getScaleY() + getTranslateY());
    }

    public final double getScaleY() {
        return values[3];
    }

    public final double getShearX() {
        return values[2];
    }

    /**
     * The six numbers go in storage order, the a b c d e f order of a PDF matrix array.
     */
    public final BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode toSegments(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource document) {
        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode arr = new BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper(document);
        arr.append(new doc.pdf.engine.model.nodes.EmfPlusPathCodec(getScaleX()));
        arr.append(new doc.pdf.engine.model.nodes.EmfPlusPathCodec(getShearY()));
        arr.append(new doc.pdf.engine.model.nodes.EmfPlusPathCodec(getShearX()));
        arr.append(new doc.pdf.engine.model.nodes.EmfPlusPathCodec(getScaleY()));
        arr.append(new doc.pdf.engine.model.nodes.EmfPlusPathCodec(getTranslateX()));
        arr.append(new doc.pdf.engine.model.nodes.EmfPlusPathCodec(getTranslateY()));
        return arr;
    }

    /**
     * Takes the extremes of all four mapped corners, so the result encloses the mapped rectangle
     * even when rotation or shear reorders the corners. With the quarter-turn matrix and a rect
     * spanning x 0..2 and y 0..1, the corners map to (0,0), (-1,0), (0,2) and (-1,2), giving left
     * -1, right 0, top 0, bottom 2.
     */
    public final Rect transformBounds(Rect bounds) {
        double left = 0, top = 0, right = 0, bottom = 0;
        SizePair[] points = new SizePair[4];
        points[0] = new SizePair(bounds.getLeft(), bounds.getBottom());
        points[1] = new SizePair(bounds.getLeft(), bounds.getTop());
        points[2] = new SizePair(bounds.getRight(), bounds.getBottom());
        points[3] = new SizePair(bounds.getRight(), bounds.getTop());

        for (int i = 0; i < 4; i++) {
            SizePair point = transform(points[i]);
            // The first corner seeds all four extremes, so the min/max steps compare real points
            // rather than the 0 defaults.
            if (i == 0) {
                bottom = point.getHeight();
                left = point.getWidth();
                top = bottom;
                right = left;
            } else {
                left = app.forms.runtime.core.system.MathUtil.min(left, point.getWidth());
                right = app.forms.runtime.core.system.MathUtil.max(right, point.getWidth());
                top = app.forms.runtime.core.system.MathUtil.min(top, point.getHeight());
                bottom = app.forms.runtime.core.system.MathUtil.max(bottom, point.getHeight());
            }
        }
        return new Rect(left, top, right, bottom);
    }


    public final void setTranslateY(double value) {
        values[5] = value;
    }

    @Override
    public final boolean equals(Object obj) {
        Affine2D m = app.forms.core.util.base.Coercions.castOrNull(obj, Affine2D.class);
        // Compares the six components with ==, so 0.0 and -0.0 count as equal; an object that is
        // not an Affine2D is passed to the inherited equals.
        return m != null ? m.getShearY() == getShearY() && m.getScaleX() == getScaleX() &&
            m.getShearX() == getShearX() && m.getScaleY() == getScaleY() &&
            m.getTranslateX() == getTranslateX() && m.getTranslateY() == getTranslateY() : super.equals(obj);
    }

    @Override
    public final int hashCode() {
        // Hashes the six components, with -0.0 taken as 0.0 as equals does, so matrices that
        // compare equal hash alike.
        int hash = 0;
        for (double v : values) hash = 31 * hash + Double.hashCode(v == 0 ? 0.0 : v);
        return hash;
    }

    public final double getTranslateY() {
        return values[5];
    }

    public final double getTranslateX() {
        return values[4];
    }

    @Override
    public final String toString() {
        return app.forms.common.runtime.interop.system.core.StringUtils2.format("[ {0}, {1}, {2}, {3}, {4}, {5} ]",
            getScaleX(), getShearY(), getShearX(), getScaleY(), getTranslateX(), getTranslateY());
    }
}
