/*
 * Splits a resource payload into consecutive 2-byte shorts, read with ByteUtils.readShort, and
 * stores them in a ShortArrayValue.
 */
package app.forms.imaging.formats.psd.readers;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

public class ShortArrayFactory implements app.imaging.psd.internal.engine.core.text.BytesDecoder
{
	@Override
	public app.forms.psd.Visitable.Resource decode(byte[] data)
	{
		app.forms.core.imaging.resources.ShortArrayValue res = new app.forms.core.imaging.resources.ShortArrayValue();

		// Integer division drops a trailing odd byte, so a 7-byte payload yields three shorts,
		// from offsets 0, 2 and 4.
		res.setShorts(new short[data.length / 2]);

		for (int i = 0; i < res.getShorts().length; i++)
		{
			res.getShorts()[i] = ByteUtils.readShort(data, i << 1);
		}

		return res;
	}

	public int getTypeId()
	{
		return 1026;
	}
}
