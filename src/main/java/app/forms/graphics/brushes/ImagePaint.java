package app.forms.graphics.brushes;

import app.forms.graphics.annotations.ExportedType;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.MacroblockInfo;
import app.forms.imaging.drawing.FloatRectangle;

/**
 * An image paint.
 */
@ExportedType
public final class ImagePaint extends TransformedPaint {
	/** Gets the source image. */
	public final Image2 getImage() {
		return this.image;
	}

	private Image2 image;

	/** Gets the destination rectangle. */
	public final FloatRectangle getDestRect() {
		return this.destRect;
	}

	private final FloatRectangle destRect = new FloatRectangle();

	/** Gets the image attributes. */
	public final MacroblockInfo getAttributes() {
		return this.attributes;
	}

	private MacroblockInfo attributes;

	/**
	 * Initializes a new instance of the {@link ImagePaint} class.
	 *
	 * @param image
	 * 		The image.
	 * @param destRect
	 * 		The destination rectangle.
	 * @param imageAttributes
	 * 		The image attributes.
	 */
	public ImagePaint(Image2 image, FloatRectangle destRect,
			MacroblockInfo imageAttributes) {
		// The public constructor always uses order 0.
		this(image, destRect, 0, imageAttributes);
	}

	/**
	 * The order parameter is not stored; setOrder(0) below always applies.
	 */
	private ImagePaint(Image2 image, FloatRectangle destRect, int order,
			MacroblockInfo imageAttributes) {
		super();
		if (image == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("image");
		}
		if (imageAttributes == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException(
					"imageAttributes");
		}
		// The overlap of the image bounds and the destination is stored. For example, a
		// 100x100 image with destination (50,50,100,100) keeps (50,50,50,50).
		FloatRectangle imageBounds = FloatRectangle.fromRectangle(image.createCanvas());
		FloatRectangle r = FloatRectangle.unionRect(imageBounds, destRect);
		// Construction fails only when that overlap has zero width or height.
		if (r.getWidth() == 0f || r.getHeight() == 0f) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException(
					"The destination rectangle does not intersect the image rectangle");
		}
		this.image = image;
		// The copy keeps the caller's rectangle from aliasing the stored destination rectangle.
		r.copyTo(this.destRect);
		this.attributes = imageAttributes;
		this.setOrder(0);
	}

	@Override
	protected final void onRelease() {
		// This paint disposes the image it was given, so the caller should not keep using that
		// image after release.
		if (image != null) {
			image.dispose();
		}
		super.onRelease();
	}
}
