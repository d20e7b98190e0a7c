/*
 * Mutable int holder under BaseGauge; value starts at 0 and accepts any int.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class IntCell2 extends BaseGauge {
    public IntCell2(Descriptor ref) {
        super(ref);
    }

    public final void setValue(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return value;
    }

    private int value;
}
