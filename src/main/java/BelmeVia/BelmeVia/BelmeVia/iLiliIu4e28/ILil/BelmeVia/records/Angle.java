/*
 * Holds an angle field: a range-checked degrees value, an unchecked raw value and a per-instance
 * accumulator rectangle, with isEnabled read from inherited flag 14. The two float values are set
 * and read independently, and neither setter touches the other.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.system.core.drawing.FloatRect;

public class Angle extends BaseField {
    public Angle(Descriptor ref) {
        super(ref);
    }

    public final float getDegrees()
    {
        return degrees;
    }

    public final void setRawDegrees(float value)
    {
        rawDegrees = value;
    }

    public final boolean isEnabled()
    {
        return hasFlag(14);
    }

    public final float getRawDegrees()
    {
        return rawDegrees;
    }

    public final void setDegrees(float value)
    {
        // Both bounds are inclusive: 360 and -360 are stored, while 360.5 throws and leaves the
        // old degrees value in place.
        if (value < -360.0F || value > 360.0F)
            throw new ArgumentOutOfRangeException("value");

        degrees = value;
    }

    public final void drainInto(FloatRect target)
    {
        target.copyInto(accumulator);
    }

    public final FloatRect getAccumulator()
    {
        return accumulator;
    }

    private float degrees;
    private float rawDegrees;
    private FloatRect accumulator = new FloatRect();
}
