/*
 * Holds two independent ints named low and high; both start at 0 and nothing relates one to the
 * other.
 */
package app.forms.core.records;

public class IntPairHolder extends BaseRecord
{
    private int l;
    private int h;
    
    public final int getHigh()
    {
        return this.h;
    }
    
    public final void setHigh(int value)
    {
        this.h = value;
    }
    
    public final int getLow()
    {
        return this.l;
    }
    
    public final void setLow(int value)
    {
        this.l = value;
    }
    
    public IntPairHolder()
    {
    }
}
