package app.forms.imaging.raster.core.transform;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.ImagingOpException;
import java.awt.image.Raster;
import java.awt.image.RasterFormatException;
import java.awt.image.RasterOp;
import java.awt.image.WritableRaster;

public class Action implements BufferedImageOp, RasterOp
{
	private AffineTransform transform;
	private RenderingHints hints;

	/**
	 * @param affineTransform the transform to apply; it must be invertible
	 * @param interpolation   one of the AffineTransformOp interpolation types
	 * @throws ImagingOpException if the transform is not invertible
	 */
	public Action(AffineTransform affineTransform, int interpolation)
	{
		transform = affineTransform;
		// A zero determinant means the transform has no inverse, so it is rejected here rather
		// than at drawing time.
		if (transform.getDeterminant() == 0)
		{
			throw new ImagingOpException(null);
		}

		switch (interpolation)
		{
			case AffineTransformOp.TYPE_NEAREST_NEIGHBOR:
				hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
				break;
			case AffineTransformOp.TYPE_BILINEAR:
				hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				break;
			case AffineTransformOp.TYPE_BICUBIC:
				hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
				break;
			// Unknown interpolation types fall back to nearest neighbour instead of failing.
			default:
				hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
				break;
		}
	}

	/**
	 * Draws the source image through the transform into the destination image,
	 * using the interpolation hints given to the constructor.
	 *
	 * @param sourceImage the <code>BufferedImage</code> to be transformed.
	 * @param destImage   the <code>BufferedImage</code> to draw into, or <code>null</code>
	 *                    to create a compatible one.
	 * @return the destination image.
	 * @throws IllegalArgumentException if <code>src</code> is the same
	 *                                  as <code>dst</code>.
	 */
	public final BufferedImage filter(BufferedImage sourceImage, BufferedImage destImage)
	{
		// Drawing an image into itself would read pixels already overwritten, so the same instance
		// is refused.
		if (destImage == sourceImage)
		{
			throw new IllegalArgumentException("src image cannot be the same as the dst image");
		}

		if (destImage == null)
		{
			// Passing a null model selects the type-based branch of createCompatibleDestImage.
			ColorModel destModel = null;
			destImage = createCompatibleDestImage(sourceImage, destModel);
		}

		Graphics2D g = destImage.createGraphics();
		g.setRenderingHints(hints);
		// Drawing through Graphics2D clips to the destination, so content mapped to negative
		// coordinates or beyond its size is lost.
		g.drawImage(sourceImage, transform, null);

		return destImage;
	}

	public BufferedImage createCompatibleDestImage(BufferedImage sourceImage, ColorModel colorModel)
	{
		if (colorModel != null)
		{
			return new BufferedImage(
					colorModel,
					createCompatibleDestRaster(sourceImage.getRaster()),
					sourceImage.isAlphaPremultiplied(),
					null);
		}

		// The destination keeps the source size, not the transformed bounds; a 100x50 image
		// rotated 90 degrees still gets a 100x50 target.
		if (sourceImage.getType() == BufferedImage.TYPE_INT_ARGB_PRE
				|| sourceImage.getType() == BufferedImage.TYPE_4BYTE_ABGR
				|| sourceImage.getType() == BufferedImage.TYPE_4BYTE_ABGR_PRE)
		{
			// keep these alpha types as they are
			return new BufferedImage(sourceImage.getWidth(), sourceImage.getHeight(), sourceImage.getType());
		}
		else
			// return default type
			return new BufferedImage(sourceImage.getWidth(), sourceImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
	}

	public WritableRaster createCompatibleDestRaster(Raster sourceRaster)
	{
		Rectangle2D rectangle2D = getBounds2D(sourceRaster);
		// Bounds narrower than one pixel would truncate to an empty raster below, so exactly zero
		// is rejected here.
		if (rectangle2D.getWidth() == 0 || rectangle2D.getHeight() == 0)
		{
			throw new RasterFormatException("width or height is 0");
		}

		// The casts truncate, so a width of 10.9 gives a 10 pixel raster.
		return sourceRaster.createCompatibleWritableRaster((int) rectangle2D.getWidth(), (int) rectangle2D.getHeight());
	}

	/**
	 * Calculate bounding box of the raster after the transform
	 */
	public final Rectangle2D getBounds2D(Raster sourceRaster)
	{
		return transform.createTransformedShape(sourceRaster.getBounds()).getBounds2D();
	}

	public Rectangle2D getBounds2D(BufferedImage sourceImage)
	{
		return getBounds2D(sourceImage.getRaster());
	}

	public Point2D getPoint2D(Point2D srcPt, Point2D dstPt)
	{
		return transform.transform(srcPt, dstPt);
	}

	public RenderingHints getRenderingHints()
	{
		return hints;
	}

	/**
	 * Only BufferedImage filtering is provided; raster filtering always throws.
	 */
	public WritableRaster filter(Raster src, WritableRaster dst)
	{
		throw new UnsupportedOperationException();
	}
}
