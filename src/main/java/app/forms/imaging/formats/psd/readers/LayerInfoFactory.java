/*
 * Parses a resource payload into a TimestampRecord, in this order: a 4-byte unsigned timestamp, a
 * flag byte, two Unicode strings back to back, and a closing 4-byte unsigned value.
 */
package app.forms.imaging.formats.psd.readers;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;

public class LayerInfoFactory implements app.imaging.psd.internal.engine.core.text.BytesDecoder
{
	@Override
	public app.forms.psd.Visitable.Resource decode(byte[] data)
	{
		app.forms.core.imaging.resources.TimestampRecord res = new app.forms.core.imaging.resources.TimestampRecord();

		res.setTimestamp(ByteUtils.readUnsignedInt(data, 0));

		int num = 4;

		// Only the byte value 1 sets the flag.
		res.setFlagged(data[num++] == 1);

		// Offset 5 equals num at this point; each following field starts after the length PsdIo
		// reports for the string before it.
		res.setPrimaryText(PsdIo.decodeUnicodeAt(data, 5));
		num += PsdIo.unicodeLength(res.getPrimaryText());

		res.setSecondaryText(PsdIo.decodeUnicodeAt(data, num));
		num += PsdIo.unicodeLength(res.getSecondaryText());

		res.setExtraValue(ByteUtils.readUnsignedInt(data, num));
		return res;
	}

	public int getTypeId()
	{
		return 1057;
	}
}
