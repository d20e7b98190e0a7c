/*
 * Field record of five unchecked properties: ratio, bias, count, level and a motor array
 * reference. It also reads isEnabled from inherited flag 14. The numbers default to 0 and motor to
 * null until they are set.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public class Probe extends BaseField {
    public Probe(Descriptor ref) {
        super(ref);
    }

    public final boolean isEnabled()
    {
        return hasFlag(14);
    }

    public final void setCount(int value)
    {
        count = value;
    }

    public final void setRatio(float value)
    {
        ratio = value;
    }

    public final int getBias()
    {
        return bias;
    }

    public final ArrayBase getMotor()
    {
        return motor;
    }

    public final void setMotor(ArrayBase value)
    {
        motor = value;
    }

    public final float getRatio()
    {
        return ratio;
    }

    public final void setLevel(int value)
    {
        level = value;
    }

    public final void setBias(int value)
    {
        bias = value;
    }

    public final int getLevel()
    {
        return level;
    }

    public final int getCount()
    {
        return count;
    }

    private float ratio;
    private int bias;
    private int count;
    private int level;
    /**
     * Keeps the caller's reference, so later changes to that array object show through getMotor.
     */
    private ArrayBase motor;
}
