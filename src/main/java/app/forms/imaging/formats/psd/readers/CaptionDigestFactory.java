/*
 * Wraps a resource payload of at least 16 bytes in a ByteArrayTag, storing the array itself as its
 * data.
 */
package app.forms.imaging.formats.psd.readers;

public class CaptionDigestFactory implements app.imaging.psd.internal.engine.core.text.BytesDecoder
{
	@Override
	public app.forms.psd.Visitable.Resource decode(byte[] data)
	{
		app.forms.core.imaging.resources.ByteArrayTag res = new app.forms.core.imaging.resources.ByteArrayTag();

		// Longer payloads are kept whole rather than cut to 16 bytes.
		if (data.length < 16)
		{
			throw new app.forms.core.exceptions.ResolveException("The CaptionDigest resource data is corrupted.", res);
		}

		res.setData(data);
		return res;
	}

	public int getTypeId()
	{
		return 1061;
	}
}
