/*
 * Float x, y point with public setters, equality by coordinates and runtime type, and a hash built
 * from the truncated coordinates.
 */
package app.forms.runtime.system.core.drawing;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

/**
 * Mutable float point; copy, clone and getValueCopy all return a fresh instance, never this.
 */
@Annotation2
public class PointF extends BaseValueSupplier<PointF> {
    private static final PointF ORIGIN = new PointF();

    private float x;

    private float y;

    public PointF() {
    }

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void setValue2(Object obj) {
        copyTo((PointF) obj);
    }

    @Override
    public Object getValueCopy() {
        return copy();
    }

    public PointF copy() {
        PointF p = new PointF();
        copyTo(p);
        return p;
    }

    public float getY() {
        return y;
    }

    public float getX() {
        return x;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PointF)) {
            return false;
        }

        PointF p = (PointF) obj;
        // Float == treats 0.0 and -0.0 as equal and never matches NaN. The classOf check also
        // requires both objects to report the same type.
        return p.getX() == this.getX() && p.getY() == this.getY()
                && ReferenceUtil.classOf(p).isSameType(ReferenceUtil.classOf(this));
    }

    @Override
    public int hashCode() {
        // Truncates both coordinates, putting x in the high 16 bits and the low 16 bits of y below
        // them. For example, (1.5, 2.9) gives 65538, and so does (1.2, 2.1), because the fractions
        // are lost.
        return ((int) x << 16 | (int) y & 65535);
    }

    /**
     * Changing a coordinate changes equals and hashCode, so do not change a point while it is a
     * key in a hashed collection.
     */
    public void setX(float value) {
        x = value;
    }

    @Override
    public String toString() {
        return StringUtils2.formatWith(CharsetUtil.getInvariantCulture(), "{{X={0}, Y={1}}}", x, y);
    }

    public void copyTo(PointF p) {
        p.x = x;
        p.y = y;
    }

    public void setY(float value) {
        y = value;
    }
}
