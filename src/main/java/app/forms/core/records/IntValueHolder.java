/*
 * Holds one int value on BaseRecord; the value is 0 until setValue runs.
 */
package app.forms.core.records;

public class IntValueHolder extends BaseRecord
{
    private int v;
    
    public final int getValue()
    {
        return this.v;
    }
    
    public final void setValue(int value)
    {
        this.v = value;
    }
    
    public IntValueHolder()
    {
    }
}
