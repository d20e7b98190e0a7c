/*
 * A value object holding a size with optional byte and short tables. Copies share the same arrays
 * rather than duplicating them, so changing an array through one copy is visible in all of them.
 */
package app.forms.lib.imaging.core.common.decoding;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.core.common.lang.base.types.BaseValueSupplier;

public class DecoderState
        extends BaseValueSupplier<DecoderState>
{

    private short[] shorts;
    private int size;
    private byte[] bytes;

    @Override
    public void copyValueTo(Object value)
    {
        // The cast throws ClassCastException if value is not a DecoderState.
        copyTo((DecoderState) value);
    }

    @Override
    public Object cloneValue()
    {
        return copy();
    }

    public byte[] getBytes()
    {
        return this.bytes;
    }

    public void setShorts(short[] value)
    {
        this.shorts = value;
    }

    public void setBytes(byte[] value)
    {
        this.bytes = value;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ReferenceUtil.refEquals(null, obj))
        {
            return false;
        }
        
        if (ReferenceUtil.refEquals(this, obj))
        {
            return true;
        }
        
        if (!(obj instanceof DecoderState))
        {
            return false;
        }
        
        DecoderState other = (DecoderState)obj;
        // Equality needs the same size and matching arrays, as judged by
        // ReferenceUtil.valuesEqual.
        return other.size == this.size
                && ReferenceUtil.valuesEqual(other.bytes, this.bytes)
                && ReferenceUtil.valuesEqual(other.shorts, this.shorts);
    }

    @Override
    public int hashCode()
    {
        // Only size is hashed, which stays consistent with equals because equal objects always
        // share a size.
        return this.size;
    }

    public int getSize()
    {
        return this.size;
    }

    public void setSize(int value)
    {
        this.size = value;
    }

    public DecoderState copy()
    {
        DecoderState result = new DecoderState();

        this.copyTo(result);

        return result;
    }

    public short[] getShorts()
    {
        return this.shorts;
    }

    public void copyTo(DecoderState other)
    {
        // Overwrites every field of other, including setting its arrays to null when this object's
        // arrays are null.
        other.size = this.size;
        other.bytes = this.bytes;
        other.shorts = this.shorts;
    }
}
