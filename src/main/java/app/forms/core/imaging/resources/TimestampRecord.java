/*
 * Resource with id 1057 whose body is a timestamp, a flag byte, two length-prefixed texts and a
 * trailing extra value. Both texts are sized and written through PsdIo, so getDataSize and
 * writeBody agree on their lengths.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

public final class TimestampRecord extends Resource
{		
	public TimestampRecord()
	{
		setId((short) 1057);	
	}
	
	@Override public final int getDataSize()
	{
		// The 9 covers every fixed byte written around the two texts, so it must change whenever a
		// fixed field is added or resized.
		return 9 + PsdIo.unicodeLength(primaryText) + PsdIo.unicodeLength(secondaryText);
	}
	
	private long timestamp;
	private long extraValue;
	private String secondaryText;
	private boolean flagged;
	private String primaryText;

	/***
	 * Gets or sets the secondary text info.
	 */
	
	public final String getSecondaryText()
	{
		return secondaryText;
	}
	
	public final void setPrimaryText(String value)
	{
		this.primaryText = value;			
	}
	
	public final void setSecondaryText(String value)
	{
		this.secondaryText = value;			
	}	
	
	public final void setFlagged(boolean value)
	{
		this.flagged = value;
	}		
	
	/***
	 * Gets or sets the primary text info.
	 */
	public final String getPrimaryText()
	{
		return primaryText;
	}	
	
	public final void setExtraValue(long value)
	{
		this.extraValue = value;			
	}		

	public final void setTimestamp(long value)
	{
		this.timestamp = value;			
	}

	@Override protected final void writeBody(PixelStreamWrapper stream)
	{
		stream.writeBytes(ByteUtils.lowIntToBytes(timestamp));
		// The boolean is written as a single byte, 1 or 0.
		stream.writeByte(flagged ? (byte)1 : (byte)0);
		PsdIo.writeUnicodeWithLength(stream, primaryText);
		PsdIo.writeUnicodeWithLength(stream, secondaryText);
		stream.writeBytes(ByteUtils.lowIntToBytes(extraValue));				
	}			
}
