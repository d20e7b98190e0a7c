/*
 * Holds a mutable pair of an int position and a short weight. The pair is set directly or read
 * from a DataReader as an int followed by a short. copy, copyInto and the BaseValueSupplier hooks
 * copyValueTo and cloneValue all copy both fields.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

/**
 * Pairs a position with a weight value read from a font table; supports copying.
 */
public class Point2 extends BaseValueSupplier<Point2>
{
    public int position;
    public short weight;

    public Point2()
    {
    }

    @Override
    public void copyValueTo(Object ref)
    {
        // Throws ClassCastException when ref is not a Point2.
        copyInto((Point2)ref);
    }

    public Point2 copy()
    {
        Point2 p = new Point2();
        copyInto(p);
        return p;
    }

    public void copyInto(Point2 p)
    {
        p.position = position;
        p.weight = weight;
    }

    @Override
    public Object cloneValue()
    {
        return copy();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ReferenceUtil.refEquals(null, obj))
            return false;
        if (ReferenceUtil.refEquals(this, obj))
            return true;
        if (!(obj instanceof Point2))
            return false;
        Point2 p1 = (Point2)obj;
        // Two points are equal only when both fields match.
        return p1.position == position
            && p1.weight == weight;
    }

    @Override
    public int hashCode()
    {
        // XORs the fields, with weight sign-extended; position 5 and weight 3 give 6. Equal points
        // always hash alike.
        return position ^ weight;
    }

    Point2(int pos, short wt)
    {
        position = pos;
        weight = wt;
    }

    Point2(DataReader dr)
    {
        position = dr.readInt();
        weight = dr.readShort();
    }
}
