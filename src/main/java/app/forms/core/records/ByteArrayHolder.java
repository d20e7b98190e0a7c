/*
 * Pairs a raw byte array with a ByteRecord; data starts null, while the codec is created up front.
 */
package app.forms.core.records;

import app.forms.imaging.records.ByteRecord;

public class ByteArrayHolder extends ElementContext
{
    private byte[] data;
    private ByteRecord codec;
    
    public final void setData(byte[] value)
    {
        this.data = value;
    }
    
    public final byte[] getData()
    {
        return this.data;
    }
    
    public final void setCodec(ByteRecord value)
    {
        this.codec = value;
    }
    
    public final ByteRecord getCodec()
    {
        return this.codec;
    }
    
    public ByteArrayHolder()
    {
        // The codec is never null after construction, though setCodec may later replace it with
        // null.
        this.codec = new ByteRecord();
    }
}
