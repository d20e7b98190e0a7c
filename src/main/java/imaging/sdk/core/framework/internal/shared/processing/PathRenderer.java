/*
 * Decodes a region by filling default info for the bounds, reading the destination bitmap's pixels
 * into the buffer, running the shared cache entry for the output over them, and then passing the
 * region to the interlaced tiler.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public class PathRenderer extends AbstractPixelSource {
	public PathRenderer(app.forms.imaging.drawing.RasterImage source) {
		super(source);
	}
	
	@Override
	public void decode(app.forms.imaging.drawing.Rect2 bounds, app.forms.core.internal.port.system.geometry.BufferedBitmap destination, int[] pixels) {
		super.fillDefaultInfo(bounds);
		super.setPixels(pixels);
		imaging.engine.core.internal.render.common.painting.PixelIO.getPixels(destination, pixels);
		SharedCache.acquireEntry(super.output).process(bounds, pixels);
		InterlacedTiler.processWithMode(bounds, this, super.output);
	}
}
