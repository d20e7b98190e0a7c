/*
 * Wraps another PixelConverter: each conversion allocates a scratch buffer, calls the
 * ColorConverter with the caller's pixel array and that buffer, then passes the buffer to the
 * inner converter. convertPixelsWithInfo ignores the paint state and goes through convertPixels.
 * Bounds and points are forwarded through copy and duplicate rather than as the caller's objects.
 */
package imaging.sdk.core.internal.shared.impl.png;

import imaging.engine.internal.graphics.formats.common.colorconversion.ColorConverter;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;

public class TransformingCodec implements PixelConverter
{
	private final ColorConverter transform;
	private final PixelConverter inner;

	public TransformingCodec(ColorConverter tf, PixelConverter inner)
	{
		transform = tf;
		this.inner = inner;
	}

	/* (non-Javadoc)
	 * @see app.forms.imaging.drawing.PixelConverter#convertPixelsWithInfo(app.forms.imaging.drawing.Rect2, byte[], app.forms.imaging.drawing.Point2, app.forms.imaging.drawing.Point2, app.forms.imaging.drawing.PaintState)
	 */
	@Override
	public void convertPixelsWithInfo(Rect2 resultBounds, byte[] resultPixels, 
			Point2 resultOffset, Point2 sourceOffset, PaintState paint)
	{
		convertPixels(resultBounds.copy(), resultPixels, resultOffset.duplicate(), sourceOffset.duplicate());
	}

	/* (non-Javadoc)
	 * @see app.forms.imaging.drawing.PixelConverter#convertPixels(app.forms.imaging.drawing.Rect2, byte[], app.forms.imaging.drawing.Point2, app.forms.imaging.drawing.Point2)
	 */
	@Override
	public void convertPixels(Rect2 resultBounds, byte[] resultPixels,
			Point2 resultOffset, Point2 sourceOffset)
	{
		// Bits per pixel are divided by 8 before multiplying: 32 bits over a 10 by 5 area gives
		// 4*10*5 = 200 bytes, and 12 bits gives 1 byte per pixel.
		byte[] sourcePixels = new byte[transform.pixelFormat.getBitsPerPixel()/8*resultBounds.getWidth()*resultBounds.getHeight()];
		// Both arrays are passed with start index 0, so resultOffset and sourceOffset play no part
		// here.
		transform.convert(resultBounds.copy(), resultPixels, 0, sourcePixels, 0);
		inner.convertPixels(resultBounds.copy(), sourcePixels, resultOffset.duplicate(), sourceOffset.duplicate());
	}
}
