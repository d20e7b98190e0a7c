/*
 * Decodes a resource payload into a StreamValue, and rejects a null array.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.runtime.platform.io.ByteArraySource;

public class BytesBlockFactory implements app.imaging.psd.internal.engine.core.text.BytesDecoder
{
	@Override
	public app.forms.psd.Visitable.Resource decode(byte[] data)
	{
		if (data == null)
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("dataBytes");
		}

		app.forms.core.imaging.resources.StreamValue stream = new app.forms.core.imaging.resources.StreamValue();

		// An empty payload still yields a StreamValue, but with no stream set; only non-empty data
		// gets a ByteArraySource over it.
		if (data.length > 0)
		{
			app.forms.runtime.platform.io.ByteArraySource source = new app.forms.runtime.platform.io.ByteArraySource(data);
			stream.setStream(source);
		}

		return stream;
	}

	public int getTypeId()
	{
		return 1039;
	}
}
