/*
 * Value type for a metadata record of payload bytes, kind, flags, label and version; equals
 * compares all five fields, and duplicate, getValueCopy and setValue2 all go through copyFieldsTo.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public class ImageMetadata extends app.forms.core.common.lang.base.types.BaseValueSupplier<ImageMetadata>
{
	public byte[] payload;
	public int kind;
	public int flags;
	public String label;
	public int version;
	// copies this instance's fields into the given one
	@Override
	public void setValue2(Object other)
	{
		copyFieldsTo((ImageMetadata)other);
	}
	@Override
    public Object getValueCopy() 
    {
        return duplicate();
    }
    @Override
    public boolean equals(Object obj)
	{
    		assert obj != null;
	    // With assertions disabled a null argument reaches this check and yields false instead of
	    // failing.
	    if (app.forms.common.runtime.interop.system.core.ReferenceUtil.refEquals(null, obj))
	    {
	        return false;
	    }
	    if (app.forms.common.runtime.interop.system.core.ReferenceUtil.refEquals(this, obj))
	    {
	        return true;
	    }
	    if (!(obj instanceof ImageMetadata))
	    {
	        return false;
	    }
	    ImageMetadata other = (ImageMetadata)obj;
        // payload and label go through ReferenceUtil.valuesEqual, while the int fields compare
        // with ==.
        return app.forms.common.runtime.interop.system.core.ReferenceUtil.valuesEqual(other.payload,this.payload)
        && other.kind==kind
        && other.flags==this.flags  && app.forms.common.runtime.interop.system.core.ReferenceUtil.valuesEqual(other.label,this.label)
        && other.version == this.version;
	}
    
    @Override
    public int hashCode()
    {
    		return super.hashCode();
    }
    
    public ImageMetadata duplicate()
	{
		ImageMetadata s=new ImageMetadata();
		copyFieldsTo(s);
		return s;
	}
	public void copyFieldsTo(ImageMetadata dest)
	{
		// Only the array reference is copied, so both instances share the same payload bytes.
		dest.payload = this.payload;
		dest.kind = this.kind;
		dest.flags = this.flags;
		dest.label = this.label;
		dest.version = this.version;
	}
}
