/*
 * Reads the first byte of a resource payload into a ByteValue; any bytes after it are ignored.
 */
package app.forms.imaging.formats.psd.readers;

public class IccUntaggedFactory implements app.imaging.psd.internal.engine.core.text.BytesDecoder
{
	@Override
	public app.forms.psd.Visitable.Resource decode(byte[] data)
	{
		app.forms.core.imaging.resources.ByteValue res = new app.forms.core.imaging.resources.ByteValue();

		// An empty payload has no byte to read, so it is rejected with the empty resource
		// attached.
		if (data.length <= 0)
		{
			throw new app.forms.core.exceptions.ResolveException("The IccUntagged resource data is corrupted.", res);
		}

		res.setValue(data[0]);
		return res;
	}

	public int getTypeId()
	{
		return 1041;
	}
}
