/*
 * Field record with unchecked offset, scale and level values and a per-instance accumulator
 * rectangle. It reads two inherited flags: 14 for isEnabled and 15 for isVisible.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.runtime.system.core.drawing.FloatRect;

public class Meter extends BaseField {
    public Meter(Descriptor ref) {
        super(ref);
    }

    public final float getScale()
    {
        return scale;
    }

    public final boolean isEnabled()
    {
        return hasFlag(14);
    }

    public final void setScale(float value)
    {
        scale = value;
    }

    public final int getLevel()
    {
        return level;
    }

    public final void setOffset(float value)
    {
        offset = value;
    }

    public final void drainInto(FloatRect result)
    {
        result.copyInto(accumulator);
    }

    public final float getOffset()
    {
        return offset;
    }

    public final void setLevel(int value)
    {
        level = value;
    }

    public final boolean isVisible()
    {
        return hasFlag(15);
    }

    /**
     * Returns the live instance that drainInto passes to copyInto, so changes made through either
     * path are shared. It is created with the Meter and never replaced.
     */
    public final FloatRect getAccumulator()
    {
        return accumulator;
    }

    private float offset;
    private float scale;
    private int level;
    private FloatRect accumulator = new FloatRect();
}
