/*
 * Carries one int, seven shorts and a Texture, stored exactly as passed in.
 */
package app.forms.core.records;

public class ShortFieldRecord extends BaseRecord
{
    private int length;
    private short offset;
    private short kind;
    private short step;
    private short stride;
    private short count;
    private short rows;
    private short pitch;
    private short tail;
    /**
     * Created in the constructor and returned as the same instance, so changes through
     * getAddListener affect this record.
     */
    private Texture addListener;
    
    public final void setRows(short value)
    {
        this.rows = value;
    }
    
    /**
     * The short fields take values from -32768 to 32767; a caller casting 40000 to short stores
     * 40000 - 65536 = -25536.
     */
    public final void setPitch(short value)
    {
        this.pitch = value;
    }
    
    public final Texture getAddListener()
    {
        return this.addListener;
    }
    
    public final short getPitch()
    {
        return this.pitch;
    }
    
    public final void setAddListener(Texture value)
    {
        this.addListener = value;
    }
    
    public final short getCount()
    {
        return this.count;
    }
    
    public final int getLength()
    {
        return this.length;
    }
    
    public final short getOffset()
    {
        return this.offset;
    }
    
    /**
     * length is the only int among the numeric fields here, so values above 32767 fit only in it.
     */
    public final void setLength(int value)
    {
        this.length = value;
    }
    
    public final void setCount(short value)
    {
        this.count = value;
    }
    
    public final short getStride()
    {
        return this.stride;
    }
    
    public final short getStep()
    {
        return this.step;
    }
    
    public final void setStep(short value)
    {
        this.step = value;
    }
    
    public final void setTail(short value)
    {
        this.tail = value;
    }
    
    public final short getRows()
    {
        return this.rows;
    }
    
    public final void setOffset(short value)
    {
        this.offset = value;
    }
    
    public final void setKind(short value)
    {
        this.kind = value;
    }
    
    public final short getKind()
    {
        return this.kind;
    }
    
    public final short getTail()
    {
        return this.tail;
    }
    
    public final void setStride(short value)
    {
        this.stride = value;
    }
    
    public ShortFieldRecord()
    {
        this.addListener = new Texture();
    }
}
