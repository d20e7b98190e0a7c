/*
 * Reads the quick mask resource into a ShortBoolValue: a 2-byte channel number followed by a flag
 * byte.
 */
package app.forms.imaging.formats.psd.readers;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

public class QuickMaskFactory implements app.imaging.psd.internal.engine.core.text.BytesDecoder
{
	@Override
	public app.forms.psd.Visitable.Resource decode(byte[] data)
	{
		app.forms.core.imaging.resources.ShortBoolValue res = new app.forms.core.imaging.resources.ShortBoolValue();

		if (data.length < 3)
		{
			throw new app.forms.core.exceptions.ResolveException("Quick mask information resource data is corrupted", res);
		}

		short channelNum = ByteUtils.readShort(data, 0);
		// Only the byte value 1 sets the flag; any other value, such as 2 or 255, leaves it false.
		boolean isEmpty = data[2] == 1;

		res.setShortValue(channelNum);
		res.setBoolValue(isEmpty);

		return res;
	}

	public int getTypeId()
	{
		return 1022;
	}
}
