/*
 * Defines the common header of records that write themselves to a BinaryWriter: an extra int, a
 * version short and a reserved short, plus the abstract writeTo that each subclass supplies.
 */
package app.forms.core.records;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.imaging.emf.Prototype;

public abstract class AbstractBaseRecord extends Prototype
{
    private short version;
    private short reserved;
    private int extra;
    
    public final int getExtra()
    {
        return this.extra;
    }
    
    public final void setExtra(int value)
    {
        this.extra = value;
    }
    
    public abstract void writeTo(BinaryWriter writer);
    
    public final short getReserved()
    {
        return this.reserved;
    }
    
    /**
     * Any value but 1 throws before the field changes, so a rejected call keeps the old version,
     * and a fresh record reports 0 until this succeeds.
     */
    public final void setVersion(short value)
    {
        if (value != 1)
        {
            throw new ArgumentOutOfRangeException("value", "This value MUST be 0x0001");
        }
        
        this.version = value;
    }
    
    public final short getVersion()
    {
        return this.version;
    }
    
    public final void setReserved(short value)
    {
        this.reserved = value;
    }
    
    public AbstractBaseRecord()
    {
    }
}
