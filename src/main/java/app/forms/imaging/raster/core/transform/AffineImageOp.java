package app.forms.imaging.raster.core.transform;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public class AffineImageOp
{
	private AffineTransformOp transformOp;
	private Action fallbackOp;

	public AffineImageOp(AffineTransform affineTransform, int interpolationType)
	{
		transformOp = new AffineTransformOp(affineTransform, interpolationType);
		fallbackOp = new Action(affineTransform, interpolationType);
	}

	public BufferedImage filter(BufferedImage src, BufferedImage dest)
	{
		// Images the factory flags as unsupported skip AffineTransformOp and go straight to the
		// drawing fallback.
		if (!app.imaging.sdk.internal.core.shared.images.BufferedImageFactory.isUnsupported(src))
		{
			try
			{
				// Any Throwable from the platform op, errors included, falls through to the
				// fallback rather than reaching the caller.
				return transformOp.filter(src, dest);
			}
			catch (Throwable e)
			{
				// trying fallback op
			}
		}

		// fallback to our custom op (for example if image type causes AffineTransformOp to fail)
		return fallbackOp.filter(src, dest);
	}
}
