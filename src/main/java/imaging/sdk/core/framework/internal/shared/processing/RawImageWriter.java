/*
 * Fills the destination's default info, passes the cache array to setPixels, copies the bitmap's
 * pixels into that array, then hands the destination rectangle and output image to the interlaced
 * tiler.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import imaging.engine.core.internal.render.common.painting.PixelIO;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;

/**
 	Writes the pixels of a bitmap into the output image.
 */
public class RawImageWriter extends AbstractPixelSource {
	
	public RawImageWriter( RasterImage output )
	{
		super( output );
	}
	
	@Override
	public void decode( Rect2 dest, BufferedBitmap bmp, int[] cache )
	{
		fillDefaultInfo( dest );
		setPixels( cache );
		PixelIO.getPixels( bmp, cache );
		InterlacedTiler.processWithMode( dest, this, output );
	}
		
}
