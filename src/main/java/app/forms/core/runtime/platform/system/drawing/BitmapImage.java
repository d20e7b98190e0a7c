/*
 * Wraps an Android bitmap so its pixels can be read one at a time, copied out into a raster buffer
 * and written back from one. lockPixels copies a rectangle into a buffer and stores that rectangle
 * as the buffer's color model. drawPixels reads that rectangle back, converts the buffer's data to
 * ARGB ints by format code, and writes them into a fresh mutable copy of the bitmap.
 */
package app.forms.core.runtime.platform.system.drawing;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.Handle;
import app.forms.runtime.core.system.MemoryCopier;
import lib.core.port.dotnet.framework.system.drawing.imaging.RasterBuffer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BitmapImage extends RasterImage
{
	//~ Instance fields --------------------------------------------------------------------------------------------------------------------

	static private Map<Integer, ?> inverseBlockCache;

	//~ Constructors -----------------------------------------------------------------------------------------------------------------------

	public BitmapImage(int width, int height)
	{
		this(width, height, 137224);
	}

	/**
	 * The bitmap is created before memoryLimit is stored, so if creation fails with
	 * OutOfMemoryError the constructor throws RuntimeException and no limit is set.
	 */
	public BitmapImage(int width, int height, int memoryLimit)
	{
		super();

		inverseBlockCache = (
		new HashMap()
		{
		    {
			put(0, new Object() { });
			put(1, new Object() { });
			put(2, new Object() { });
			put(3, new Object() { });
			put(4, new Object() { });
			put(5, new Object() { });
			put(6, new Object() { });
			put(7, new Object() { });
		}

		}
		);
		setBitmap(BitmapImage.createArgbBitmap(width, height));
		this.memoryLimit = memoryLimit;
	}

	public BitmapImage(RasterImage image)
	{
		super(image.getBitmap());
		inverseBlockCache = (
		new HashMap()
		{
		    {
			put(0, new Object() { });
			put(1, new Object() { });
			put(2, new Object() { });
			put(3, new Object() { });
			put(4, new Object() { });
			put(5, new Object() { });
			put(6, new Object() { });
			put(7, new Object() { });
		}

		}
		);
	}

	//~ Methods ----------------------------------------------------------------------------------------------------------------------------

	private static int[] mapIndexedToArgb(int[] pixelBuffer)
	{
		// Maps each index through a two-entry palette: 0 becomes opaque white and 1 opaque black.
		// Any other value falls outside the palette and throws ArrayIndexOutOfBoundsException.
		final int mappedArrayLength = pixelBuffer.length;
		final int[] mappedArray = new int[mappedArrayLength];
		final ArgbColor[] palette = new ArgbColor[2];
		palette[0] = new ArgbColor();
		palette[1] = new ArgbColor();

		ArgbColor.fromArgb(0xFF, 0xFF, 0xFF, 0xFF).copyTo(palette[0]);
		ArgbColor.fromArgb(0xFF, 0x00, 0x00, 0x00).copyTo(palette[1]);

		for (int i = 0; i < pixelBuffer.length; i++)
		{
			mappedArray[i] = palette[pixelBuffer[i]].toAndroidColor();
		}
		return mappedArray;
	}

	private static Bitmap createArgbBitmap(int width, int height)
	{
		try
		{
			// ARGB_8888 takes 4 bytes per pixel. Once width*height*4 reaches the limit from
			// ImageLimits, the bitmap uses RGB_565 instead, which takes 2 bytes per pixel and
			// keeps no alpha.
			boolean indicator = ImageLimits.isAreaWithinLimit(width, height, 4);

			return Bitmap.createBitmap(
				width, height,
				indicator ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
			);
		}
		catch (OutOfMemoryError e)
		{
			// Only the message survives; the error is rethrown as an unchecked RuntimeException.
			throw new RuntimeException(e.getMessage());
		}
	}

	public ArgbColor getColorAt(int x, int y)
	{
		// Bitmap.getPixel throws IllegalArgumentException for coordinates outside the bitmap; the
		// packed color is split into channels and rebuilt as an explicit ARGB color.
		int color = this.getBitmap().getPixel(x, y);

		return ArgbColor.fromArgb(Color.alpha(color), Color.red(color),
			Color.green(color), Color.blue(color)
		);
	}

	public void drawPixels(RasterBuffer rasterBuffer)
	{
		// The bitmap is replaced by a mutable copy before the rectangle is drawn, so earlier
		// content is kept.
		this.setBitmap(this.getBitmap().copy(this.getBitmap().getConfig(), true));

		// The rectangle that lockPixels stored as the color model gives the target area.
		Rect2 rectOfInterest = rasterBuffer.getColorModel();
		int width = rectOfInterest.getWidth();
		int height = rectOfInterest.getHeight();
		Handle rasterHandler = rasterBuffer.getBuffer();
		int[] pixels = new int[rasterBuffer.computeRowBytesForModel()];
		int bufferSizeInBytes = rasterBuffer.computeRowBytesForModel() << 2;
		ArrayBase destBase = ArrayBase.asArray(rasterHandler.getValue().getArray());
		ArrayBase targetBase = ArrayBase.asArray(pixels);
		int sourceOffset = rasterHandler.getValue().getOffset();
		int length = destBase.getTotalLength();
		// Copies the source array from the handle's offset into pixels; formats not handled below
		// are drawn straight from this copy.
		MemoryCopier.copy(
			destBase, sourceOffset, targetBase, 0, length
		    );
		RasterImage.isIndexedPixelFormat(rasterBuffer.getFormatCode());
		rasterBuffer.getStride();

		// One bit per pixel, mapped through a white/black palette
		if (rasterBuffer.getFormatCode() == 196865)
		{
			int horizontalPixelNumber = width;
			// Bytes per packed row, rounded up: a width of 10 pixels needs 10/8 + 1 = 2 bytes.
			int colsInBytes = (horizontalPixelNumber / 8) +
				((horizontalPixelNumber % 8) == 0 ? 0 : 1);
			int bufferSize = rasterBuffer.computeRowBytesForModel();
			byte[] buffer1 = new byte[rasterBuffer.computeRowBytesForModel()];
			byte[] buffer2 = new byte[bufferSizeInBytes];
			app.forms.core.system.base.interop.marshal.MemoryCopier.copyBytes(rasterHandler, buffer2, 0, bufferSizeInBytes);
			// Compacts the strided rows of buffer2 into buffer1: after every colsInBytes output
			// bytes, the source index skips the stride padding. With a stride of 4 and 2 bytes per
			// row, source bytes 0, 1, 4, 5, 8 and 9 are kept.
			for (int byteCounter1 = 0, byteCounter2 = 0;
				((byteCounter1 < bufferSizeInBytes) &&
				(byteCounter2 < bufferSize)); byteCounter2++, byteCounter1++)
			{
				if ((byteCounter1 > 0) &&
					((byteCounter2 % colsInBytes) == 0))
				{
					byteCounter1 += rasterBuffer.getStride() - colsInBytes;
				}
				if ((byteCounter1 < bufferSizeInBytes) &&
					(byteCounter2 < bufferSize))
				{
					buffer1[byteCounter2] = (byte) (buffer2[byteCounter1] & 0xFF);
				}
			}
			Rect2 rect = rectOfInterest;

			int left = rect.getLeftEdge();
			int top = rect.getTopEdge();
			int linesize = rasterBuffer.getUnitsPerRow();
			int finalX = left + width;
			int finalY = top + height;
			// The rectangle must fit inside the image; finalX < left catches int
			// overflow.
			if ((left < 0) || (finalX < left) || (finalX > getWidth()) ||
				(top < 0) || (finalY < top) || (finalY > getHeight()))
			{
				throw new ArrayIndexOutOfBoundsException("Invalid coordinates.");
			}
			int imageWidth = getWidth();
			int imageHeight = getHeight();
			int[] pixelBuffer = new int[width * height];
			for (int pixelCounter = 0, rowCounter = top; rowCounter < finalY;
				rowCounter++)
			{
				for (int startX = left; startX < finalX; ++pixelCounter, ++startX)
				{
					if ((startX < 0) || (rowCounter < 0) ||
						(startX >= imageWidth) ||
						(rowCounter >= imageHeight))
					{
						throw new ArrayIndexOutOfBoundsException(
							"Coordinate out of bounds!"
						    );
					}
					// Bits are read most significant first. Column c uses byte c/8 of its row,
					// with rows spaced by getUnitsPerRow, shifted right by 7 - c%8; so column 10
					// reads bit 5 of byte 1.
					pixelBuffer[pixelCounter] =
					(((buffer1[((rowCounter - top) * linesize) +
					((startX - left) / 8)]) & 0xFF) >>
					(8 - ((startX - left) % 8) - 1)) & 0x1;
				}
			}
			pixels = mapIndexedToArgb(pixelBuffer);
		}
		// One byte per pixel, drawn as gray
		else if (rasterBuffer.getFormatCode() == 198659)
		{
			byte[] buffer = (byte[]) rasterBuffer.getBuffer().getValue().getArray();

			for (int bufferCounter = 0; bufferCounter < buffer.length;
				bufferCounter++)
			{
				// Each gray byte becomes an opaque color with three equal channels, so 0x80 gives
				// 0xFF808080.
				pixels[bufferCounter] =
				ArgbColor.fromArgb(
					0xFF, buffer[bufferCounter] & 0xFF, buffer[bufferCounter] & 0xFF,
					buffer[bufferCounter] & 0xFF
				).toArgbInt();
			}
		}

		setPixels(
			pixels, 0, rectOfInterest.getWidth(), rectOfInterest.getLeftEdge(),
			rectOfInterest.getTopEdge(), rectOfInterest.getWidth(),
			rectOfInterest.getHeight()
		    );
	}

	public RasterBuffer lockPixels(Rect2 rect, int lockMode, int formatCode)
	{
		try
		{
			int[] buffer = new int[rect.getWidth() * rect.getHeight()];
			this.getPixels(
				buffer, 0, rect.getWidth(), rect.getLeftEdge(), rect.getTopEdge(),
				rect.getWidth(), rect.getHeight()
			    );

			// The buffer carries the whole image's width and height but only the rectangle's
			// pixels. The rectangle travels as the color model that drawPixels reads back.
			RasterBuffer buf = new RasterBuffer(
				this.getWidth(), this.getHeight(), formatCode, buffer
			    );

			buf.setColorModel(rect);
			return buf;
		}
		catch (java.lang.OutOfMemoryError e)
		{
			// On OutOfMemoryError the error is only logged and null is returned, so callers must
			// expect a null buffer.
			Log.e(
				"ASPOSE",
				"com.aspose.pdf.internal.ms.System.Drawing.Bitmap.lockBits(Rectangle, int, int)",
				e
			    );
		}
		return null;
	}
}
