/*
 * Field record holding a motor array reference, an int count and a float ratio, all plain
 * unchecked properties. It also reads two inherited flags: 11 for isActive and 14 for isEnabled.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public class Gauge extends BaseField {
    public Gauge(Descriptor ref) {
        super(ref);
    }

    public final int getCount()
    {
        return count;
    }

    public final boolean isActive()
    {
        return hasFlag(11);
    }

    public final void setRatio(float value)
    {
        ratio = value;
    }

    public final ArrayBase getMotor()
    {
        return motor;
    }

    public final boolean isEnabled()
    {
        return hasFlag(14);
    }

    public final void setMotor(ArrayBase value)
    {
        motor = value;
    }

    public final void setCount(int value)
    {
        count = value;
    }

    public final float getRatio()
    {
        return ratio;
    }

    /**
     * Stores the caller's reference without copying it, and stays null until setMotor runs.
     */
    private ArrayBase motor;
    private int count;
    private float ratio;
}
