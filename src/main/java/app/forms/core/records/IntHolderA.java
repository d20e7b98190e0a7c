/*
 * Holds a single int value on top of BaseRecord, starting at 0.
 */
package app.forms.core.records;

public class IntHolderA extends BaseRecord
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
    
    public IntHolderA()
    {
    }
}
