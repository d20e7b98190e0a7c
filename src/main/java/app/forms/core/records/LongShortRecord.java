/*
 * Holds a long and a short with no explicit constructor, so both fields start at 0.
 */
package app.forms.core.records;

import app.forms.imaging.emf.Prototype;

public final class LongShortRecord extends Prototype
{
    private long timestamp;
    private short code;
    
    public final long getTimestamp()
    {
        return this.timestamp;
    }
    
    public final void setCode(short value)
    {
        this.code = value;
    }
    
    public final short getCode()
    {
        return this.code;
    }
    
    public final void setTimestamp(long value)
    {
        this.timestamp = value;
    }
}
