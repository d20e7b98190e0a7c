package app.forms.core.drawing.internal.impl.helpers;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import imaging.sdk.core.framework.internal.shared.processing.ComputeGuard;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.LLl.MemoryAccess;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

public final class PathRasterizer
{
	/// <summary>
	/// Renders the given image into an in-memory bitmap using its current bounds.
	/// </summary>
	public static ByteArraySource renderDefault(RasterImage image)
	{
		return rasterize(image, image.createCanvas(), null);
	}

	/// <summary>
	/// Rasterizes the given image within the provided region and saves it into a byte buffer.
	/// Without a format, the format is chosen from the bit depth of the image.
	/// </summary>
	public static ByteArraySource rasterize(RasterImage image, Rect2 region, ImageFormat format)
	{
		ByteArraySource buffer = new ByteArraySource();

		// 2498570 is the 32 bpp ARGB pixel format
		BufferedBitmap bitmap = new BufferedBitmap(region.getWidth(), region.getHeight(), 2498570);

		try
		{
			PixelWriter writer = new PixelWriter(bitmap);
			// The region is drawn through the writer before the bitmap is saved.
			ComputeGuard.apply(image, region, writer);

			// The bit depth picks the format only when the caller gives none; depths other than
			// 32, 16 and 8 give BMP.
			if (format == null)
			{
				if (image.getBitDepth() == 32L)
				{
					format = ImageFormat.getMemoryBmp();
				}
				else if (image.getBitDepth() == 16L)
				{
					format = ImageFormat.getPng();
				}
				else if (image.getBitDepth() == 8L)
				{
					format = ImageFormat.getJpeg();
				}
				else
				{
					format = ImageFormat.getBmp();
				}
			}

			bitmap.save(buffer, format);

		}
		finally
		{
			// Disposed even when rendering or saving throws; the buffer is returned only on
			// success.
			bitmap.dispose();
		}

		return buffer;
	}

	/// <summary>
	/// Adapts a <see cref="BufferedBitmap"/> to the <see cref="GlyphRenderer"/> interface for pixel streaming.
	/// </summary>
	static final class PixelWriter implements GlyphRenderer
	{
		private BufferedBitmap target;

		public PixelWriter(BufferedBitmap bitmap)
		{
			target = bitmap;
		}

		/// <summary>
		/// Writes the colors row by row into the underlying bitmap.
		/// </summary>
		@Override
		public final void renderGlyphs(Rect2 bounds, int[] colors, Point2 advanceWidth, Point2 advanceHeight)
		{
			BufferedBitmap bitmap = target;

			// 2498570 and 925707 are the 32 bpp ARGB and premultiplied ARGB pixel formats
			if ((bitmap.getPixelFormat() != 2498570) && (bitmap.getPixelFormat() != 925707))
			{
				throw new ArgumentException("Support only Format32bppArgb and Format32bppPArgb bitmap formats.", "bitmap");
			}

			IntRectangle lockRect = new IntRectangle(0, 0, bitmap.getWidth(), bitmap.getHeight());

			// The whole bitmap is locked, yet only the bounds width by height is written, starting
			// at its top-left corner.
			PixelBuffer lockedData = bitmap.lockRegion(lockRect, 2, bitmap.getPixelFormat());

			try
			{
				int rowCount = bounds.getHeight();
				int columnCount = bounds.getWidth();
				int stride = lockedData.getStride();
				int rowOffset;
				int sourceIndex;
				int x;
				int color;

				for (int y = 0; y < rowCount; y++)
				{
					// The colors are packed row by row with no padding, while the bitmap rows step
					// by the stride.
					sourceIndex = y * columnCount;
					rowOffset = y * stride;

					for (x = 0; x < columnCount; x++)
					{
						color = colors[sourceIndex];
						// Shifting x left by 2 turns a pixel column into a byte offset, 4 bytes
						// per pixel.
						MemoryAccess.writeInt(lockedData.getData(), rowOffset + (x << 2), color);
						sourceIndex++;
					}
				}
			}
			finally
			{
				// Unlocked in finally so a failed write still releases the bitmap.
				bitmap.unlockRegion(lockedData);
			}
		}

	}
}
