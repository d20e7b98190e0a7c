/*
 * Reads a resource payload into an IntDoubleValue: a 4-byte int at offset 0 followed by an 8-byte
 * double at offset 4.
 */
package app.forms.imaging.formats.psd.readers;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

public class PixelAspectRatioFactory implements app.imaging.psd.internal.engine.core.text.BytesDecoder
{
	@Override
	public app.forms.psd.Visitable.Resource decode(byte[] data)
	{
		app.forms.core.imaging.resources.IntDoubleValue res = new app.forms.core.imaging.resources.IntDoubleValue();

		// 12 bytes is exactly the int plus the double; any bytes beyond them are ignored.
		if (data.length < 12)
		{
			throw new app.forms.core.exceptions.ResolveException("The PixelAspectRatio resource data is corrupted.", res);
		}

		res.setIntValue(ByteUtils.readInt(data, 0));
		res.setDoubleValue(ByteUtils.readDouble(data, 4));

		return res;
	}

	public int getTypeId()
	{
		return 1064;
	}
}
