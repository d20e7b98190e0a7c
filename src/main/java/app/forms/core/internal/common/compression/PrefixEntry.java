/*
 * Plain value holder of four public fields with field-by-field equality and copying; duplicate and
 * getValueCopy both return a fresh entry filled by copyInto.
 */
package app.forms.core.internal.common.compression;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.core.common.lang.base.types.BaseValueSupplier;

public class PrefixEntry extends BaseValueSupplier<PrefixEntry>
{
	public byte type, subType;
	public int offset;
	public int length;
	private static boolean assertionsDisabled = true;

	@Override
	public void setValue2(final Object value)
	{
		// Copies this entry's fields into the given object, which must be a PrefixEntry or the
		// cast throws ClassCastException.
		copyInto((PrefixEntry)value);
	}

	@Override
	public Object getValueCopy()
	{
		return duplicate();
	}

	@Override
	public boolean equals(final Object other)
	{
		if(!assertionsDisabled && other == null)
		{
			throw new AssertionError();
		}
		if(ReferenceUtil.refEquals(null, other))
		{
			return false;
		}
		if(ReferenceUtil.refEquals(this, other))
		{
			return true;
		}

		if(!(other instanceof PrefixEntry))
		{
			return false;
		}

		final PrefixEntry prefixEntry = (PrefixEntry)other;

		return (prefixEntry.type == type) && (prefixEntry.subType == subType) &&
		       (prefixEntry.length == length) && (prefixEntry.offset == offset);
	}

	@Override
	public int hashCode()
	{return this.offset ^ this.type | this.length ^ this.subType;}

	public PrefixEntry duplicate()
	{
		final PrefixEntry lwzCodeSumString = new PrefixEntry();
		copyInto(lwzCodeSumString);
		return lwzCodeSumString;
	}

	///<summary>
	///Copies to.
	///</summary>
	///<param name="destination">The destination object.</param>
	public void copyInto(final PrefixEntry destination)
	{
		destination.type = type;
		destination.subType = subType;
		destination.length = length;
		destination.offset = offset;
	}
}
