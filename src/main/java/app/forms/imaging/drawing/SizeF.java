/*
 * Integer width and height value with conversions to and from Size, copy support and value
 * equality. copy, cloneValue and cloneTo all go through copyInto, which writes both fields into
 * another instance. empty() hands out a fresh copy of a shared zero instance, so callers never
 * change that shared value.
 */
package app.forms.imaging.drawing;

import app.forms.graphics.nodes.Size;
import app.forms.imaging.core.Annotation2;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;

@Annotation2
public class SizeF extends app.forms.core.common.lang.base.types.BaseValueSupplier<SizeF>
{
    public SizeF()
    {
    }

    public SizeF(int width, int height)
    {
        this.width = width;

        this.height = height;
    }

    public SizeF(Point2 pt)
    {
        this.width = pt.getCoordX();

        this.height = pt.getCoordY();
    }

    /**
     * Each float dimension is converted to int through Conversions.floatToInt.
     */
    public static SizeF fromSize(Size size)
    {
        return new SizeF(Conversions.floatToInt(size.getWidth()), Conversions.floatToInt(size.getHeight()));
    }

    public static Size toSize(SizeF value)
    {
        return new Size(value.width, value.height);
    }

    private static final SizeF EMPTY = new SizeF();

    private int width;

    private int height;

    public static SizeF empty()
    {
        return EMPTY.copy();
    }

    /**
     * Throws ClassCastException if the target is not a SizeF.
     */
    public void cloneTo(Object target)
    {
        copyInto((SizeF)target);
    }

    public Object cloneValue()
    {
        return copy();
    }

    public final SizeF copy()
    {
        SizeF target = new SizeF();

        copyInto(target);

        return target;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Only SizeF instances can be equal, and both fields must match.
        if (!Conversions.isInstanceOf(obj, SizeF.class))
        {
            return false;
        }

        SizeF size = Conversions.requireValue(obj, SizeF.class);

        return size.width == this.width && size.height == this.height;
    }

    @Override
    public int hashCode()
    {
        // XOR of the two fields, so swapped sizes share a hash: 3x5 and 5x3 both give 6.
        return width ^ height;
    }

    public final int getHeight()
    {
        return height;
    }

    @Override
    public String toString()
    {
        return StringUtils2.formatWith(CharsetUtil.getInvariantCulture(), "{{Width={0}, Height={1}}}", width, height);
    }

    public final int getWidth()
    {
        return width;
    }

    public final void copyInto(SizeF target)
    {
        target.width = width;
        target.height = height;
    }

    /**
     * Empty only when both fields are zero, so a 0x5 size is not empty.
     */
    public final boolean isEmpty()
    {
        return width == 0 && height == 0;
    }
}
