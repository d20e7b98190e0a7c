/*
 * Resolver that picks one of two metafile decoders by the type of the paint state, then tags the
 * resulting image with the state's value. A Toggle state selects the WmfVectorImage path, which
 * reads through an input stream; any other state, including null, uses StreamDecoder.readHeader on
 * the wrapped stream.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.paint.Toggle;
import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.graphics.metafile.WmfVectorImage;

final class OperationSelector
		implements Resolver
{
	@Override
	public final Image2 resolve(PixelStreamWrapper stream, PaintState state)
	{
		Image2 im = null;
		boolean isWmf;
		if ((state instanceof Toggle))
		{
			Toggle t = (Toggle)state;
			isWmf = false;
		}
		else
		{
			isWmf = true;
		}
		if (isWmf) {
			// Each decoder runs under the stream's lock so other users of the same wrapper cannot
			// move its position during the read.
			synchronized (stream.getLock())
			{
				app.forms.graphics.metafile.core.codec.StreamDecoder decoder = new app.forms.graphics.metafile.core.codec.StreamDecoder(stream
						.getWrappedStream());
				im = decoder.readHeader();
			}
		} else {
			synchronized (stream.getLock())
			{
				im = new WmfVectorImage(new WmfImage(stream.asInputStream()));
			}
		}
		if ((state != null) && (state.getValue() != null)) {
			im.setTag(state.getValue());
		}
		return im;
	}
}
