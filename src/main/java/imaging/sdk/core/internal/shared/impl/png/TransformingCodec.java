package imaging.sdk.core.internal.shared.impl.png;

import imaging.sdk.core.internal.shared.impl.conversion.BitmapConverter;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;

public class TransformingCodec implements PixelConverter
{
	private final BitmapConverter transform;
	private final PixelConverter inner;

	public TransformingCodec(BitmapConverter tf, PixelConverter inner)
	{
		transform = tf;
		this.inner = inner;
	}

	/* (non-Javadoc)
	 * @see app.forms.imaging.drawing.PixelConverter#convertPixelsWithPaint(app.forms.imaging.drawing.Rect2, byte[], app.forms.imaging.drawing.Point2, app.forms.imaging.drawing.Point2, app.forms.imaging.drawing.PaintState)
	 */
	@Override
	public void convertPixelsWithPaint(Rect2 resultBounds, byte[] resultPixels, 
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
		byte[] sourcePixels = new byte[transform.pixelFormat.bitsPerPixel()/8*resultBounds.getWidth()*resultBounds.getHeight()];
		transform.convertPacked(resultBounds.copy(), resultPixels, 0, sourcePixels, 0);
		inner.convertPixels(resultBounds.copy(), sourcePixels, resultOffset.duplicate(), sourceOffset.duplicate());
	}
}
