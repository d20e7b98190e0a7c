/*
 * Adds code and tag shorts and a size int to RefHolder, keeping its point handling.
 */
package app.forms.core.records;

public class ShortIntRecordB extends RefHolder
{
    private short code;
    private int size;
    /**
     * All three start at 0; each setter stores its value directly with no range check.
     */
    private short tag;
    
    public final void setTag(short value)
    {
        this.tag = value;
    }
    
    public final short getCode()
    {
        return this.code;
    }
    
    public final int getSize()
    {
        return this.size;
    }
    
    public final void setSize(int value)
    {
        this.size = value;
    }
    
    public final short getTag()
    {
        return this.tag;
    }
    
    public final void setCode(short value)
    {
        this.code = value;
    }
    
    public ShortIntRecordB()
    {
    }
}
