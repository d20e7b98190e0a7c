/*
 * Resource with id 1005 whose fixed 16-byte body is built from two LongPair rationals and four int
 * fields, each set separately. writeBody emits eight 2-byte values and interleaves each rational's
 * parts with two of the int fields.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

public final class RationalPairRecord extends Resource
{		
	public RationalPairRecord()
	{
		setId((short) 1005);	
	}
	
	@Override public final int getDataSize()
	{
		return 16;
	}
	
	private int firstShort;
	private int thirdShort;
	private int secondShort;
	private LongPair firstRational;
	private LongPair secondRational;		
	private int fourthShort;

	public final void setFirstShort(int value)
	{
		this.firstShort = value;						
	}	
	
	public final void setThirdShort(int value)
	{
		this.thirdShort = value;						
	}
	
	public final void setSecondShort(int value)
	{
		this.secondShort = value;						
	}	
	
	public final void setFirstRational(LongPair value)
	{
		this.firstRational = value;						
	}		

	public final void setSecondRational(LongPair value)
	{
		this.secondRational = value;						
	}		

	public final void setFourthShort(int value)
	{
		this.fourthShort = value;						
	}

	/**
	 * Both rationals must be set before writing, because their high and low parts are read
	 * directly. The write order is first rational high then low, firstShort, secondShort, second
	 * rational high then low, thirdShort and fourthShort, giving eight 2-byte values for 16 bytes.
	 */
	@Override protected final void writeBody(PixelStreamWrapper stream)
	{
		stream.writeBytes(ByteUtils.intToShortBytes(app.forms.core.common.lang.base.types.Conversions.toUnsignedShort(firstRational.getHigh(), 9)));
		stream.writeBytes(ByteUtils.intToShortBytes(app.forms.core.common.lang.base.types.Conversions.toUnsignedShort(firstRational.getLow(), 9)));
		// The cast keeps only the low 16 bits of each int field, so 70000 is written as 4464.
		stream.writeBytes(ByteUtils.shortToBytes((short)firstShort));
		stream.writeBytes(ByteUtils.shortToBytes((short)secondShort));
		stream.writeBytes(ByteUtils.intToShortBytes(app.forms.core.common.lang.base.types.Conversions.toUnsignedShort(secondRational.getHigh(), 9)));
		stream.writeBytes(ByteUtils.intToShortBytes(app.forms.core.common.lang.base.types.Conversions.toUnsignedShort(secondRational.getLow(), 9)));
		stream.writeBytes(ByteUtils.shortToBytes((short)thirdShort));
		stream.writeBytes(ByteUtils.shortToBytes((short)fourthShort));
	}		
}
