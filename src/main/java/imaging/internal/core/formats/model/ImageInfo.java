/*
 * Mutable record of image metadata: integer identifiers and counts, a long offset and length, a
 * float scale, a float array of values and an array of ModelValue pages. Setters store arguments
 * as given without validation, so a negative offset, length or count is kept as is.
 */
package imaging.internal.core.formats.model;

import app.forms.core.internal.common.helpers.ObjectDescriber;

public class ImageInfo
{
	public final void setIndex(int index)
	{
		this.index = index;
	}
	
	public final int getIndex()
	{
		return index;
	}
	
	public final void setSize(int size)
	{
		this.size = size;
	}
	
	public final int getSize()
	{
		return size;
	}
	
	public final void setCount(int count)
	{
		this.count = count;
	}
	
	public final int getCount()
	{
		return count;
	}
	
	public final void setFlags(int flags)
	{
		this.flags = flags;
	}
	
	public final int getFlags()
	{
		return flags;
	}
	
	/**
	 * offset and length are longs, so positions and sizes beyond the int range can be stored.
	 */
	public final void setOffset(long offset)
	{
		this.offset = offset;
	}
	
	public final long getOffset()
	{
		return offset;
	}
	
	public final void setLength(long length)
	{
		this.length = length;
	}
	
	public final long getLength()
	{
		return length;
	}
	
	public final void setScale(float scale)
	{
		this.scale = scale;
	}
	
	public final float getScale()
	{
		return scale;
	}
	
	public final void setWidth(int width)
	{
		this.width = width;
	}
	
	public final int getWidth()
	{
		return width;
	}
	
	public final void setId(int id)
	{
		this.id = id;
	}
	
	public final int getId()
	{
		return id;
	}
	
	/**
	 * The array reference is kept as is; edits to the caller's array show through getValues.
	 */
	public final void setValues(float[] values)
	{
		this.values = values;
	}
	
	public final float[] getValues()
	{
		return values;
	}
	
	public final void setType(int type)
	{
		this.type = type;
	}
	
	public final int getType()
	{
		return type;
	}
	
	/**
	 * Like values, the ModelValue array is stored by reference, and its entries may be null.
	 */
	public final void setPages(ModelValue[] pages)
	{
		this.pages = pages;
	}
	
	public final ModelValue[] getPages()
	{
		return pages;
	}
	
	private int index;
	private int size;
	private int flags;
	private int count;
	private long offset;
	private long length;
	private float scale;
	private int width;
	private int id;
	private float[] values;
	private int type;
	private ModelValue[] pages;
	
	@Override
	public String toString()
	{
		return ObjectDescriber.describe(this);
	}
}
