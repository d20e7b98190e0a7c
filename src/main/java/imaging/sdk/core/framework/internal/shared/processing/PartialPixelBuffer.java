/*
 * Collects a fixed region's pixels from renderGlyphs calls, each delivering one destination
 * rectangle. A rectangle equal to the region adopts the source array as is; others copy their
 * overlap into a region-sized array allocated on first use. getPixels returns null until some call
 * overlaps.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.core.lib.engine.exceptions.XmpException;
public class PartialPixelBuffer implements app.forms.imaging.drawing.GlyphRenderer
{
	public app.forms.imaging.drawing.Rect2 region;
	
	private int[] px;
	public PartialPixelBuffer(app.forms.imaging.drawing.Rect2 region)
	{
		// The region is copied so later changes to the caller's rectangle do not move it.
		this.region = new app.forms.imaging.drawing.Rect2();
		region.copyTo(this.region);
	}
	public int[] getPixels()
	{
		return px;
	}
	@Override
	public void renderGlyphs(app.forms.imaging.drawing.Rect2 dstRect, int[] srcBuffer, app.forms.imaging.drawing.Point2 dstPos, app.forms.imaging.drawing.Point2 srcOffset)
	{
		if (dstRect.equals(region))
		{
			px = srcBuffer;
			return;
		}
		// copy only the part of the incoming rows that falls inside the region
		app.forms.imaging.drawing.Rect2 r = app.forms.imaging.drawing.Rect2.intersection(region, dstRect);
		int h = r.getHeight();
		int w = r.getWidth();
		if (w > 0 && h > 0)
		{
			if (px == null)
			{
				try
				{
					// Width times height is computed in long before narrowing to an array length.
					this.px = new int[(int)((long)region.getWidth() * region.getHeight())];
				}
				catch (java.lang.OutOfMemoryError ex)
				{
					throw new app.core.lib.engine.exceptions.XmpException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
				}
				catch (java.lang.ArithmeticException arithEx)
				{
					throw new app.core.lib.engine.exceptions.XmpException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
				}
			}
			int sourceIndex = (r.getTop() - dstRect.getTop()) * dstRect.getWidth();
			int destIndex = (r.getTop() - this.region.getTop()) * this.region.getWidth();
			// Matching left and right edges make overlap rows contiguous in both buffers: region
			// x0 y0 100x50 and a block at y10 100x5 copy 500 ints from index 0 to 1000 at once.
			if (dstRect.getX() == region.getX() && dstRect.getRight() == region.getRight())
			{
				System.arraycopy(srcBuffer, sourceIndex, this.px, destIndex, w * h);
			}
			else
			{
				sourceIndex += r.getX() - dstRect.getX();
				destIndex += r.getX() - this.region.getX();
				int sourceSkip = dstRect.getWidth();
				int destSkip = this.region.getWidth();
				for (int i = 0; i < h; i++, sourceIndex += sourceSkip, destIndex += destSkip)
				{
					System.arraycopy(srcBuffer, sourceIndex, this.px, destIndex, w);
				}
			}
		}
	}
}
