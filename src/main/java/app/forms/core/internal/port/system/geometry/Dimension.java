/*
 * Stores a width and height as a mutable value object backed by a private java.awt.Dimension.
 * copy, clone and getValueCopy all build a new instance and fill it through copyTo, which writes
 * through the setters, so a copy never shares its backing object. equals and hashCode look only at
 * the two sizes.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.core.common.lang.base.types.BaseValueSupplier;

import graphics.library.internal.core.annotations.ValueStruct;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

@ValueStruct
public class Dimension extends BaseValueSupplier<Dimension>
{
	/**
	 * Never changed in this class, so the assertion branch in equals never throws.
	 */
	private static boolean assertionsDisabled=true;

	/**
	 * Shared instance made by the no-argument constructor, so it starts at 0 by 0.
	 */
	public static Dimension ZERO=new Dimension();

	/**
	 * Each instance owns its own java.awt.Dimension, so copyTo writes field by field and never shares this
	 * object.
	 */
	private java.awt.Dimension data=new java.awt.Dimension(0, 0);

	public Dimension()
	{
	}

	public Dimension(int fwidth, int fheight)
	{
		data=new java.awt.Dimension(fwidth, fheight);
	}

	@Override
	public void setValue2(Object value)
	{
		copyTo((Dimension)value);
	}

	@Override
	public Object getValueCopy()
	{
		return copy();
	}

/**
	Copies the Dimension object's data to another Dimension object.

*@param obj Another object of the same type.
*@throws NullPointerException Parameter "obj" is null.
*/
	public void copyTo(Dimension obj)
	{
		obj.setWidth(getWidth());
		obj.setHeight(getHeight());
	}

	public Dimension copy()
	{
		Dimension that=new Dimension();
		copyTo(that);
		return that;
	}

	public int getHeight()
	{
		return data.height;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	@Override
	public boolean equals(Object subobj)
	{
		if (!assertionsDisabled && subobj==null)
			throw new AssertionError();
		if (ReferenceUtil.refEquals(null, subobj))
			return false;
		if (ReferenceUtil.refEquals(this, subobj))
			return true;
		if (!(subobj instanceof Dimension))
			return false;
		Dimension value=(Dimension)subobj;
		return value.getWidth()==getWidth()
			&& value.getHeight()==getHeight();
	}

	@Override
	public int hashCode()
	{
		// XOR of the sides gives equal sizes equal hashes; for example 3 by 5 gives 3^5 = 6, and
		// so does 5 by 3.
		return getWidth()^getHeight();
	}

	public void setWidth(int value)
	{
		data.width=value;
	}

	@Override
	public String toString()
	{
		return StringUtils2.format("{{Width={0}, Height={1}}}",
			getWidth(),
			getHeight());
	}

	public int getWidth()
	{
		return data.width;
	}

	public void setHeight(int value)
	{
		data.height=value;
	}
}
