/*
 * Resource with id 1049 whose 4-byte body is the single int passed to setValue, written through
 * ByteUtils.intToBytes.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

/***
 * Generic 32-bit integer resource.
 */
public final class IntTag extends Resource
{		
	public IntTag()
	{
		setId((short) 1049);
	}
	
	@Override public final int getDataSize()
	{
		return 4;
	}
	
	private int value;
	
	public final void setValue(int value)
	{
		this.value = value;						
	}

	/**
	 * An unset value is written as 0, since the field defaults to zero.
	 */
	@Override protected final void writeBody(PixelStreamWrapper stream)
	{
		stream.writeBytes(ByteUtils.intToBytes(value));	
	}		
}
