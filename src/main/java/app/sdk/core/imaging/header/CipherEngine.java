/*
 * Presents a BMP header and its palette as an image effect, and writes it out as a BMP file.
 * encodeInto adjusts the header's color count and data offset when a palette is set, then calls
 * writeTo. writeTo writes the header, then the palette, then the pixel rows. For the pixel rows it
 * passes an AsyncOperationBase to InterlacedTiler, which calls visit for each region of the
 * raster. visit reads the region's pixels from the raster and hands them to a RowAdapter, which
 * passes them to the PackedBmpDecoder bound to the output stream. When a pixel source is given to
 * create, BlockSource supplies pixels from it.
 */
package app.sdk.core.imaging.header;

import app.forms.core.exceptions.IndexException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.lib.core.common.base.bits.PackedBmpDecoder;
import app.forms.lib.core.common.base.bits.BmpDecoderFactory;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.ParallelBlockCipher;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.impl.util.StringChecks;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedFilter;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedRowWriter;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.Measurable;
import imaging.sdk.core.framework.internal.shared.processing.UnitConverter;
import imaging.sdk.core.framework.internal.shared.processing.OffsetTransform;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.LLl.MemoryAccess;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.PaintState;

public final class CipherEngine extends ImageEffect
{
	private BmpImage image;

	/**
	 * Builds a new header from the arguments; the x and y resolutions go through
	 * UnitConverter.metersToInches and StringChecks.toInt before being stored as pixels per meter.
	 */
	public CipherEngine(int width, int height, int bit, Segmented palette, long imageSize, double x, double y)
	{
		// Only a negative height is rejected; a height of zero passes.
		if (height < 0)
			throw new IndexException("The height should be positive.");
		{
			if ((Conversions.toUnsignedShort(bit, 8) <= 8)
				&& (palette == null))
				throw new ArgumentException("Palette should be specified for images with 8 bits per pixel or less.", "palette");
		}
		// The header is complete and stored in the image field before setSettings runs, so any
		// code reached from setSettings that calls getBitDepth reads the bit count set here.
		BmpImage tempVar = new BmpImage((TableDescriptor)null);
		tempVar.initialize();
		tempVar.setHeight(height);
		tempVar.setWidth(width);
		tempVar.setBitCount(bit);
		tempVar.setImageSize(imageSize);
		tempVar.setXPixelsPerMeter(StringChecks.toInt(UnitConverter.metersToInches(x)));
		tempVar.setYPixelsPerMeter(StringChecks.toInt(UnitConverter.metersToInches(y)));
		this.image = tempVar;
		setSettings(palette);
	}

	/**
	 * The palette goes to the superclass; a data source is set only when source is non-null, so a
	 * null source leaves the data source unset.
	 */
	private CipherEngine(BmpImage image, Segmented palette, ParallelBlockCipher source)
	{
		super(palette);
		this.image = image;
		if (source != null)
			setDataSource(new BlockSource(source));
	}

	public static CipherEngine create(BmpImage image, Segmented palette, ParallelBlockCipher source)
	{
		return new CipherEngine(image, palette, source);
	}

	public static void writeTo(RasterImage raster, PixelStreamWrapper stream, BmpImage image, Segmented palette, Rect2 bounds)
	{
		// The header is written before the palette check below, so a missing palette throws after
		// the header bytes are already in the stream.
		image.write(stream);
		// Only bit counts of exactly 1, 4 and 8 require a palette here; any other bit count passes
		// with a null palette.
		if (((Conversions.toUnsignedShort(Integer.valueOf(image.getBitCount()), 8) == 1)
			|| (Conversions.toUnsignedShort(Integer.valueOf(image.getBitCount()), 8) == 4))
			|| (Conversions.toUnsignedShort(Integer.valueOf(image.getBitCount()), 8) == 8))
		{
			if (palette == null)
				throw new ArgumentNullException("palette", "The palette must present for 1,4 and 8 bits per pixel.");
		}
		if (palette != null)
		{
			// Each palette entry is written as blue, green, red, 0xFF
			byte[] colorBytes = new byte[4];
			int colorCount = palette.getCount();
			for (int i = 0; i < colorCount; i++)
			{
				colorBytes[3] = (byte)0xFF;
				// The packed color gives blue in its low byte, so 0x123456 is written as 0x56,
				// 0x34, 0x12, 0xFF.
				int colorValue = palette.getSize(i);
				colorBytes[2] = (byte)(colorValue >> 16);
				colorBytes[1] = (byte)(colorValue >> 8);
				colorBytes[0] = (byte)colorValue;
				stream.writeBytes(colorBytes);
			}
		}
		// The decoder is created after the header and palette are written, so the pixel data it
		// writes follows them in the stream.
		PackedBmpDecoder decoder = BmpDecoderFactory.createDecoder(stream, image, palette);
		RenderSettings settings = new RenderSettings();
		settings.setTint(image.getPixelFormat());
		settings.setFormat(palette);
		settings.setMask(raster.getColorModel());
		settings.setHeight(raster.getBitDepth());
		settings.setImage(raster.getColorSpace());
		settings.setQuality(image.getStride());
		// The operation keeps the raster, the decoder, the settings and the bounds; the tiler then
		// calls its visit method for each region of the raster's canvas.
		AsyncOperationBase operation = new AsyncOperationBase(raster, decoder, settings, bounds);
		InterlacedTiler.processWithMode(raster.createCanvas(), operation, raster);
		// For images that are not RLE-compressed, the stream is cut to the header's file size read
		// as unsigned 32 bits, so a stored -1 becomes 4294967295. RLE output keeps the length that
		// writing produced.
		if (!image.isRleCompressed())
			stream.setLength(image.getFileSize() & 0xFFFFFFFFL);
	}

	@Override
	protected final void encodeInto(AbstractStream source)
	{
		if (getSettings() != null)
		{
			{
				int tableCount;
				// A closed palette gives its own entry count; otherwise the count is the full
				// range for the bit depth, so 8 bits gives 1 << 8 = 256.
				if (getSettings().isClosed())
					tableCount = getSettings().getCount();
				else
					tableCount = 1 << getBitDepth();
				image.setImportantColors(Conversions.toUnsignedLong(tableCount, 9));
			}
			{
				// Adds four bytes per palette entry to the data offset (getImageSize gives the entry
				// count set just above), e.g. offset 54 and 16 entries gives 54 + 64 = 118.
				image.setDataOffset(Conversions.toUnsignedLong(Conversions.toUnsignedLong(image.getDataOffset(), 10) + Conversions.toUnsignedLong(Conversions.toUnsignedLong(image.getImageSize(), 10) << 2, 10), 10));
			}
		}
		// The wrapper is disposed in the finally block even when writeTo throws.
		PixelStreamWrapper stream = new PixelStreamWrapper(source);
		try
		{
			// Passes this effect as the raster, and its canvas as the bounds that each visited
			// region is clipped to.
			CipherEngine.writeTo(this, stream, image, getSettings(), createCanvas());
		}
		finally
		{
			stream.dispose();
		}
	}

	public final long getCompression()
	{
		return image.getCompression();
	}

	@Override
	protected final void onSettingsChanging(Segmented oldPalette, Segmented newPalette)
	{
		// Bit depths of 1, 4 and 8 need a palette with at least one entry; null throws
		// ArgumentNullException and an empty palette throws ArgumentOutOfRangeException. Other
		// depths accept any palette, and every palette that passes goes on to the superclass.
		if (((getBitDepth() == 1)
			|| (getBitDepth() == 4))
			|| (getBitDepth() == 8))
		{
			if (newPalette == null)
				throw new ArgumentNullException("newPalette", "The palette must present for 1,4 and 8 bits per pixel.");
			if (newPalette.getCount() == 0)
				throw new ArgumentOutOfRangeException("newPalette", "The palette entries count should be more than 0 for 1,4 and 8 bits per pixel.");
		}
		super.onSettingsChanging(oldPalette, newPalette);
	}

	@Override
	protected final void processData(int width, int height)
	{
		// Only the header's dimensions change here; no pixel data is touched.
		image.setWidth(width);
		image.setHeight(height);
	}

	public final TableDescriptor getTable()
	{
		return image.getInfoHeader();
	}

	@Override
	public final int getHeight()
	{
		// A BMP header may store a negative height for top-down rows, so the absolute value is
		// returned, e.g. -100 gives 100.
		return MathUtils.absInt(image.getHeight());
	}

	@Override
	public final int getWidth()
	{
		return image.getWidth();
	}

	@Override
	public final PixelFormat getDefaultFormat()
	{
		return image.getPixelFormat();
	}

	/** A BMP file holds one frame. */
	@Override
	public final int getFrameCount()
	{
		return 1;
	}

	@Override
	public final long getMemoryEstimate()
	{
		return 2;
	}

	@Override
	public final int getBitDepth()
	{
		// Masks to 16 bits so the count reads as unsigned.
		return image.getBitCount() & 0xFFFF;
	}

	/**
	 * Work item that the tiler calls for each region: it reads the region's pixels from the raster
	 * and feeds them to the decoder through a RowAdapter.
	 */
	static final class AsyncOperationBase implements Measurable
	{
		private final Rect2 bounds = new Rect2();
		private final RasterImage raster;
		private final PackedBmpDecoder decoder;
		private final RenderSettings settings;

		public AsyncOperationBase(RasterImage raster, PackedBmpDecoder decoder, RenderSettings settings, Rect2 bounds)
		{
			this.raster = raster;
			this.decoder = decoder;
			this.settings = settings;
			bounds.copyTo(this.bounds);
		}

		@Override
		public final void setAllocator(MemoryScope scope)
		{
			throw new NotSupportedException();
		}

		@Override
		public final long sizeOf(Rect2 rect)
		{
			return decoder.locate(rect).startBit;
		}

		@Override
		public final long positionOf(Rect2 rect)
		{
			// Scales the decoder's start bit for the rectangle by its height, e.g. start bit 40
			// and height 10 gives 400.
			return decoder.locate(rect).startBit * rect.getHeight();
		}

		@Override
		public final MemoryScope getAllocator()
		{
			return raster.getResources();
		}

		@Override
		public final long totalSize()
		{
			// Four ints, one long and 32 more; with 4-byte ints and 8-byte longs that is 16 + 8 +
			// 32 = 56.
			return (MemoryAccess.sizeOf(int.class) << 2) + MemoryAccess.sizeOf(long.class) + 32;
		}

		@Override
		public final void visit(Rect2 rectangle)
		{
			// Clips the requested rectangle to the bounds; if the overlap has no width or no
			// height, nothing is drawn.
			Rect2 region = Rect2.intersection(rectangle, bounds);
			if (region.getWidth() > 0)
			{
				if (region.getHeight() > 0)
				{
					final RowAdapter adapter = new RowAdapter(decoder);
					// When the raster is not done or processing is disabled, pixels come through
					// an InterlacedFilter as int rows; otherwise readIntersectingRegion fills an
					// InterlacedRowWriter with the settings built in writeTo.
					if (!raster.isDone() || !raster.isProcessingEnabled())
					{
						final InterlacedFilter filter = new InterlacedFilter(raster, bounds, adapter, raster.getSettings());
						try
						{
							// With alpha support, the filter is wrapped in an OffsetTransform
							// built from the default options color and the background color before
							// drawing.
							if (raster.isAlphaSupported())
							{
								OffsetTransform transform = new OffsetTransform(raster.getDefaultOptions().getArgb(), raster.getBackgroundColor().getArgb(), filter);
								raster.drawRegion(region, transform);
							}
							else
								raster.drawRegion(region, filter);
						}
						finally
						{
							// The filter is closed even if drawing throws; the writer below is
							// closed the same way.
							filter.close();
						}
					}
					else
					{
						final InterlacedRowWriter writer = new InterlacedRowWriter(raster, settings, bounds, adapter);
						try
						{
							raster.readIntersectingRegion(region, bounds, settings, writer);
						}
						finally
						{
							writer.close();
						}
					}
				}
			}
		}
	}

	/**
	 * Routes both callback kinds to one decoder: int pixels go to readRow, byte pixels go to
	 * packRow at offset 0. The offset and delta points are not used, and each call passes a copy
	 * of the rectangle.
	 */
	static final class RowAdapter implements GlyphRenderer, PixelConverter
	{
		private final PackedBmpDecoder decoder;

		public RowAdapter(PackedBmpDecoder decoder)
		{
			this.decoder = decoder;
		}

		@Override
		public final void renderGlyphs(Rect2 bounds, int[] pixels, Point2 offset, Point2 delta)
		{
			decoder.readRow(bounds.copy(), pixels);
		}

		@Override
		public final void convertPixelsWithInfo(Rect2 rectangle, byte[] pixels, Point2 offset, Point2 delta, PaintState alpha)
		{
			throw new NotImplementedException();
		}

		@Override
		public final void convertPixels(Rect2 rectangle, byte[] pixels, Point2 offset, Point2 delta)
		{
			decoder.packRow(rectangle.copy(), pixels, 0);
		}
	}

	/**
	 * Serves the pixel reader as the image's data source: int reads decode the area through the
	 * reader; the reader gives no raw bytes, so byte reads convert the decoded pixels.
	 */
	static final class BlockSource implements FrameSource
	{
		private final ParallelBlockCipher reader;

		public BlockSource(ParallelBlockCipher reader)
		{
			this.reader = reader;
		}

		@Override
		public final RenderSettings getFill()
		{
			return null;
		}

		@Override
		public final boolean isDone()
		{
			return reader.isDone();
		}

		@Override
		public final void render(Rect2 region, RenderSettings settings, PixelConverter converter)
		{
			throw new NotSupportedException();
		}

		@Override
		public final void drawRegion(Rect2 region, GlyphRenderer renderer)
		{
			// One int per pixel of the region, e.g. a 10 by 4 region needs 40 ints.
			int[] pixels = new int[region.getWidth() * region.getHeight()];
			reader.loadPixels(region, pixels);
			// Passes the region's location as the offset and its right and bottom edges as the
			// delta point.
			renderer.renderGlyphs(region, pixels, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
		}
	}
}
