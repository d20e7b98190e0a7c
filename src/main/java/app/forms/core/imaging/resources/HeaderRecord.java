/*
 * Resource with id 10000 holding four plain values that writeBody lays out in a fixed order to
 * fill the declared 10-byte size.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

public final class HeaderRecord extends Resource
{		
	public HeaderRecord()
	{
		setId((short) 10000);	
	}
	
	private short firstWord;
	private byte flag;
	private int count;
	private short lastWord;		
	
	@Override public final int getDataSize()
	{
		return 10;
	}			
	
	public final void setLastWord(short value)
	{
		this.lastWord = value;						
	}				
	
	public final void setFlag(byte value)
	{
		this.flag = value;						
	}			
	
	public final void setFirstWord(short value)
	{
		this.firstWord = value;						
	}	
	
	public final void setCount(int value)
	{
		this.count = value;						
	}		

	@Override protected final void writeBody(PixelStreamWrapper stream)
	{
		// Layout is a 2-byte first word, the flag byte, a zero pad byte, a 4-byte count and a
		// 2-byte last word, which totals the 10 bytes getDataSize reports.
		stream.writeBytes(ByteUtils.shortToBytes(firstWord));
		stream.writeByte(flag);
		stream.writeByte((byte)0);
		stream.writeBytes(ByteUtils.intToBytes(count));
		stream.writeBytes(ByteUtils.shortToBytes(lastWord));	
	}				
}
