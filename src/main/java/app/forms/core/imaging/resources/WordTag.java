/*
 * Resource with id 1024 whose 2-byte body is the short passed to setValue, written with
 * ByteUtils.shortToBytes; getDataSize always reports 2 and an unset value is written as 0.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

/***
 * Generic 16-bit word resource.
 */
public final class WordTag extends Resource
{		
	public WordTag()
	{
		setId((short) 1024);
	}
	
	private short value;
	
	@Override public final int getDataSize()
	{
		return 2;
	}
	
	public final void setValue(short value)
	{
		this.value = value;						
	}

	@Override protected final void writeBody(PixelStreamWrapper stream)
	{
		stream.writeBytes(ByteUtils.shortToBytes(value));
	}		
}
