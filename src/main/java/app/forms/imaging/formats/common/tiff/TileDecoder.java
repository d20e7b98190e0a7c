/*
 * Decodes tiles of int data by handing each one to a BitmapStripDecoder, created on first use from
 * the tile size and the first output writer given. Byte input is not supported, and dispose
 * releases the strip decoder once.
 */
package app.forms.imaging.formats.common.tiff;

import app.forms.imaging.drawing.FlushableByteWriter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;

public class TileDecoder extends app.forms.imaging.core.internal.tiff.AbstractTiffDecoder implements app.forms.common.runtime.interop.system.core.Disposable2
{
	public TileDecoder(app.forms.core.shapes.TiffDirectory options, int blockSize, int numLayers)
	{
		// The superclass's blockSize becomes the tile width and numLayers the tile height.
		super(options, blockSize, numLayers);
		tileWidth = blockSize;
		tileHeight = numLayers;
	}

	private final int tileHeight;
	private final int tileWidth;

	private BitmapStripDecoder streamFeeder;

	@Override
	public void decodeInts(int[] data, Rect2 position, FlushableByteWriter output)
	{
		if (streamFeeder == null)
		{
			streamFeeder = new BitmapStripDecoder(tileWidth, tileHeight, output, getOptions());
		}
		// Every later call reuses the strip decoder, so output arguments after the first call are
		// ignored.
		streamFeeder.decodeTile(data, position);
	}


	private boolean disposed;

	@Override
	public void decodeBytes(byte[] data, Rect2 destRect, FlushableByteWriter output, RenderSettings renderSettings)
	{
		throw new app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException();
	}

	@Override
	public void dispose()
	{
		if (!disposed)
		{
			try
			{
				if (streamFeeder != null)
				{
					streamFeeder.dispose();
					streamFeeder = null;
				}
			}
			finally
			{
				// Set in finally so that a second dispose call does nothing, even if the strip
				// decoder's dispose threw.
				disposed = true;
			}
		}
		app.forms.common.runtime.interop.system.core.NoOp.accept(this);
	}
}
