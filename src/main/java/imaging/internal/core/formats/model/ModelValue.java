/*
 * Pairs an int kind with a long value. toString renders the kind with BitFlags.toFlagString for
 * IntegerType and asks the format string for the value as eight-digit hex.
 */
package imaging.internal.core.formats.model;

import app.forms.imaging.core.BitFlags;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.types.IntegerType;

public class ModelValue
{
	public final void setKind(int kind)
	{
		kind2 = kind;
	}
	
	public final int getKind()
	{
		return kind2;
	}
	
	public final void setValue(long value)
	{
		this.value = value;
	}
	
	public final long getValue()
	{
		return value;
	}
	
	private int kind2;
	private long value;
	
	@Override
	public String toString()
	{
		return StringUtils2.format("[Model: {0}, Value: {1:X8}]", BitFlags.toFlagString(IntegerType.class, kind2), value);
	}
}
