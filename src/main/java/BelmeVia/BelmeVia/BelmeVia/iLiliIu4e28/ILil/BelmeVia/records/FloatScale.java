/*
 * Keeps a stored float scale next to an int that is derived from the inherited high byte.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.core.common.lang.base.types.Conversions;

public class FloatScale extends BaseAnnotation {
    public FloatScale(Descriptor ref) {
        super(ref);
    }

    public final void setScale(float value)
    {
        scale = value;
    }

    public final float getScale()
    {
        return scale;
    }

    /**
     * Computed from getHighByte through Conversions.toInt, not from scale, so setScale never
     * changes this result.
     */
    public final int getScaledInt()
    {
        return Conversions.toInt(getHighByte(), 6);
    }

    private float scale;
}
