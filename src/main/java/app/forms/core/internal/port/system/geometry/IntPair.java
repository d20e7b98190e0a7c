/*
 * Holds two ints as a mutable value pair. copy, clone and getValueCopy create a fresh instance and
 * fill it with copyTo, which assigns both fields directly; setValue2 writes this pair into the
 * given object. equals compares both fields.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.core.common.lang.base.types.BaseValueSupplier;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class IntPair extends BaseValueSupplier<IntPair>
{
	/**
	 * Stays true here, so equals never throws on null.
	 */
	private static boolean assertionsDisabled=true;

	private int x;
	private int y;

	public IntPair()
	{
	}

	public IntPair(int fx, int fy)
	{
		x=fx;
		y=fy;
	}

	@Override
	public void setValue2(Object value)
	{
		copyTo((IntPair)value);
	}

	@Override
	public Object getValueCopy()
	{
		return copy();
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
		if (!(subobj instanceof IntPair))
			return false;
		IntPair value=(IntPair)subobj;
		return value.x==this.x && value.y==this.y;
	}

	@Override
	public int hashCode()
	{
		// Weighting x by 31 separates swapped pairs: (1,2) hashes to 33, while (2,1) hashes to 63.
		return this.x*31+this.y;
	}

	/**
	Copies the IntPair object's data to another IntPair object.

	**/
	public void copyTo(IntPair obj)
	{
		obj.x=this.x;
		obj.y=this.y;
	}

	/**
	Creates a new IntPair instance with the data of this
		IntPair object.
	**/
	public IntPair copy()
	{
		IntPair that=new IntPair();
		this.copyTo(that);
		return that;
	}
}
