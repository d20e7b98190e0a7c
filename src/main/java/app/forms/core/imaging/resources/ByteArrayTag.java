/*
 * Resource with id 1061 that declares a fixed 16-byte body and writes the array given to setData
 * byte for byte, so that array must hold exactly 16 bytes.
 */
package app.forms.core.imaging.resources;

import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

/***
 * Byte array resource of 16 bytes.
 */
public final class ByteArrayTag extends Resource
{		
	public ByteArrayTag()
	{
		setId((short) 1061);	
	}
	
	@Override public final int getDataSize()
	{
		return 16;
	}
	
	private byte[] data;

	public final void setData(byte[] value)
	{
		this.data = value;						
	}
	
	@Override protected final void writeBody(PixelStreamWrapper stream)
	{
		stream.writeBytes(data);	
	}		
}
