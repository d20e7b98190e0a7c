/*
 * Holds two bytes as a value type, with copy, duplicate and value-based equality supplied to
 * BaseValueSupplier. duplicate and getValueCopy return fresh pairs; copyTo writes this pair's
 * bytes into another instance.
 */
package app.forms.engine.imaging.formats.core.lossless;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class BytePair extends BaseValueSupplier<BytePair>
{
	byte firstByte;
	byte secondByte;

	public BytePair()
	{
	}

	BytePair(byte first, byte second)
	{
		this.firstByte = first;
		this.secondByte = second;
	}

	@Override
	public void setValue2(Object v)
	{
		copyTo((BytePair)v);
	}

	@Override
	public Object getValueCopy()
	{
		return duplicate();
	}

	public BytePair duplicate()
	{
		BytePair copy = new BytePair();
		copyTo(copy);
		return copy;
	}
	public void copyTo(BytePair target)
	{
		target.firstByte = this.firstByte;
		target.secondByte = this.secondByte;
	}
	@Override
	public boolean equals(Object compareWith)
	{
		if(ReferenceUtil.refEquals(null, compareWith))
			return false;

		if(ReferenceUtil.refEquals(this, compareWith))
			return true;

		if((compareWith instanceof BytePair) == false)
			return false;

		BytePair other = (BytePair)compareWith;
		return other.firstByte == this.firstByte && other.secondByte == this.secondByte;
	}

	@Override
	public int hashCode()
	{
		// Packs the unsigned bytes so that the first occupies bits 16–23 and the second bits 0–7;
		// e.g. (0x01, 0xFF) gives 0x0100FF. This agrees with equals.
		return ((this.firstByte & 0xff) << 16) | (this.secondByte & 0xff);
	}
}
