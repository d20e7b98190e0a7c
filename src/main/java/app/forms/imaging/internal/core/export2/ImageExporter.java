/*
 * Encodes a rendered page into an output stream as a raster image, by one of two routes.
 * exportWithOptions draws straight onto the encoder's raster through a GraphicsContext.
 * exportRaster first renders into a 96-dpi bitmap, copies its pixels out, can fill zero pixels,
 * and then hands the pixels to the raster. Both work on a copy of the caller's options, bind that
 * copy to the output stream, and dispose the raster before the copy.
 */
package app.forms.imaging.internal.core.export2;

import imaging.sdk.core.framework.internal.shared.processing.IccProfile;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.engine.render.core.rendering.CanvasRenderer;
import app.forms.imaging.document.core.rendering.GraphicsRenderer;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import imaging.engine.core.internal.render.common.painting.PixelIO;
import app.forms.engine.drawing.impl.util.NumberUtil;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.graphics.nodes.Size;
import app.forms.imaging.drawing.GraphicsContext;
import app.forms.imaging.drawing.Image2;
import app.forms.core.common.lang.base.types.Conversions;

public final class ImageExporter
{
	public static void exportWithOptions(Object page, Rotator transform, AbstractStream output, AbstractImageOptions options,
			boolean allowPageTransparency)
	{
		// The copy, not the caller's options, receives the stream listener and the clipping flag;
		// the outer finally disposes it even when raster creation fails.
		final AbstractImageOptions cloned = options.copy();
		try
		{
			cloned.setListener(new StreamHolder(output, false));
			cloned.setClipped(true);
			// Raster dimensions come from the transform's getDegreesX and getDegreesY values, not
			// from the options.
			final RasterImage raster = (RasterImage)Image2.createImage(cloned,
					transform.getDegreesX(), transform.getDegreesY());
			try
			{
				raster.setTag(page);
				final GraphicsContext context = new GraphicsContext(raster);
				context.setAlpha(3);
				context.setSmoothing(options.getScale().getMode());
				context.setCompositing(options.getScale().getCount());
				final GraphicsRenderer renderer = new GraphicsRenderer(context);
				// The target Size takes the transform's X and Y through Conversions.floatToInt,
				// while the last two arguments pass the same values as floats with the origin at
				// 0,0.
				renderer.renderScaled(transform, new Size(Conversions.floatToInt(transform.getX()), Conversions.floatToInt(transform.getY())), 0.0F, 0.0F,
						NumberUtil.toFloat(transform.getX()), NumberUtil.toFloat(transform.getY()));
				raster.writeToStream(true);
				raster.saveWithBounds(output, cloned, Rect2.empty());
			}
			finally
			{
				raster.dispose();
			}
		}
		finally
		{
			cloned.dispose();
		}
	}

	public static void exportRaster(Object page, Rotator transform, AbstractStream output, AbstractImageOptions options,
			boolean allowPageTransparency)
	{
		final CanvasRenderer renderer = new CanvasRenderer();
		try
		{
			final BufferedBitmap bitmap = new BufferedBitmap(transform.getDegreesX(), transform.getDegreesY());
			final int width;
			final int height;
			final int[] pixels;
			try
			{
				bitmap.setResolution(96.0F, 96.0F);
				final RenderContext context = RenderContext.fromEncoder(bitmap);
				try
				{
					// Width and height are read here because the bitmap is disposed before the
					// raster is created; they size both the pixel array and the output raster.
					width = bitmap.getWidth();
					height = bitmap.getHeight();
					context.setPageUnit(3);
					context.setTextRenderingHint(options.getScale().getMode());
					context.setSmoothingMode(options.getScale().getCount());
					renderer.renderFitted(transform, transform.getPosition(), context,
							0.0F, 0.0F, transform.getPosition().getWidth(), transform.getPosition().getHeight());
					// One int per pixel, so a 200 by 100 bitmap gives 20000 entries, which
					// PixelIO.getPixels fills.
					pixels = new int[width * height];
					PixelIO.getPixels(bitmap, pixels);
				}
				finally
				{
					context.dispose();
				}
			}
			finally
			{
				bitmap.dispose();
			}

			if (allowPageTransparency)
			{
				// Fully transparent pixels take the default color
				final int fillColor = IccProfile.noColor();
				for (int index = 0; index < pixels.length; index++)
				{
					// Only an exact zero is replaced; a value with any nonzero bit is left as it
					// is.
					if (pixels[index] == 0)
						pixels[index] = fillColor;
				}
			}

			final AbstractImageOptions cloned = options.copy();
			try
			{
				cloned.setListener(new StreamHolder(output, false));
				cloned.setClipped(true);
				final RasterImage raster = (RasterImage)Image2.createImage(cloned,
						width, height);
				try
				{
					raster.setTag(page);
					// The array length equals width times height of the bitmap, which is also the
					// size the raster was created with.
					raster.process(raster.createCanvas(), pixels);
					raster.writeToStream(true);
					raster.saveWithBounds(output, cloned, Rect2.empty());
				}
				finally
				{
					raster.dispose();
				}
			}
			finally
			{
				cloned.dispose();
			}
		}
		catch (ArgumentException ex)
		{
			// Any ArgumentException raised while creating the bitmap, rendering or encoding is
			// rethrown with the requested bitmap dimensions in its message and the original as its
			// cause.
			throw new ArgumentException(
					StringUtils2.format("new Bitmap({0}, {1}) caused {2}",
							transform.getDegreesX(), transform.getDegreesY(), ex.getMessage()),
					ex);
		}
	}
}
