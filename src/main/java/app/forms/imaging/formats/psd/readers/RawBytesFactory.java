/*
 * Wraps a resource payload unchanged in a RawBytesValue, passing the array itself as its bytes.
 */
package app.forms.imaging.formats.psd.readers;

public class RawBytesFactory implements app.imaging.psd.internal.engine.core.text.BytesDecoder
{
	@Override
	public app.forms.psd.Visitable.Resource decode(byte[] data)
	{
		app.forms.core.imaging.resources.RawBytesValue res = new app.forms.core.imaging.resources.RawBytesValue();
		res.setBytes(data);
		return res;
	}

	public int getTypeId()
	{
		return 1072;
	}
}
