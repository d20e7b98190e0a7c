/*
 * Resource with id 1047 carrying one short, which can be read back through getValue and is written
 * as a 2-byte body.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

/***
 * Short integer resource.
 */
public final class ShortTag extends Resource
{		
	public ShortTag()
	{
		setId((short) 1047);
	}		
	
	private short value;
	
	@Override public final int getDataSize()
	{
		return 2;
	}
	
	/***
	 * Gets or sets the value.
	 */
	public final short getValue()
	{
		return value;
	}

	public final void setValue(short value)
	{
		this.value = value;						
	}

	@Override protected final void writeBody(PixelStreamWrapper stream)
	{
		// Writes exactly the 2 bytes getDataSize declares, and an unset value is written as 0.
		stream.writeBytes(ByteUtils.shortToBytes(value));
	}		
}
