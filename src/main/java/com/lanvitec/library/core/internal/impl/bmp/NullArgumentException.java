/*
 * Provides an abstract BMP frame source that reads pixel rows straight from the container's
 * stream, one rectangle at a time, and either decodes them to int pixels or converts them to
 * another pixel format. getFill describes the frame's native layout: its stream, its stride and a
 * PixelFormat chosen from the bit count. render and drawRegion pass a visitor and the shared
 * PaintState to InterlacedTiler.processWithMode, and each visit reads its rectangle's rows through
 * readRegion. Subclasses supply decodeRow and may override prepareBytes. setInverseBlockCache must
 * be called before render, because render reads its resources.
 */
package com.lanvitec.library.core.internal.impl.bmp;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.library.internal.platform.drawing.core.streams.LockedSeekableStream;
import imaging.sdk.core.framework.internal.shared.processing.ImageFlags;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.Measurable;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.LLl.MemoryAccess;
import sdk.core.framework.graphics.internal.common.memory.ScopeHolder;
import sdk.core.framework.graphics.internal.common.memory.SizeCalculator;
import imaging.runtime.core.image.formats.bmp.decoders.Rgb565Decoder;
import imaging.engine.internal.graphics.formats.common.colorconversion.PixelConverters;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.sdk.core.imaging.header.CipherEngine;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.shapes.ShapeMarker;
import app.forms.lib.core.common.base.bits.BitLocation;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.FieldLocator;

public abstract class NullArgumentException extends FieldLocator implements FrameSource {
	/**
	 * Set only through setInverseBlockCache; render uses its resources as the converter's
	 * allocator.
	 */
	private CipherEngine inverseBlockCache;
	/**
	 * May be null; CtrEncryptor.visit then passes a null context to the pixel converter.
	 */
	private final PaintState blockCache;

	@SuppressWarnings("WeakerAccess")
	protected NullArgumentException(BmpImage bitmapFrame, PixelStreamWrapper stream, Segmented container,
		PaintState blockCache) {
		super(bitmapFrame, stream, container);

		this.blockCache = blockCache;
	}

	@Override
	public RenderSettings getFill() {
		RenderSettings renderSettings = new RenderSettings();

		BmpImage frame = getFrame();
		renderSettings.setFormat(getStream());
		// The frame stride becomes the quality, which CtrEncryptor later uses as the output row
		// size.
		renderSettings.setQuality(frame.getStride());
		{
			PixelFormat tint;
			// Masking reads the bit count as an unsigned 16-bit value, so any value outside 1, 2,
			// 4, 8, 16, 24 and 32 reaches the default branch and throws.
			int bitCount = frame.getBitCount() & 0xffff;
			switch (bitCount) {
				case 1:
					tint = PixelFormat.getIndexed1();
					break;
				case 2:
					tint = PixelFormat.getIndexed2();
					break;
				case 4:
					tint = PixelFormat.getIndexed4();
					break;
				case 8:
					tint = PixelFormat.getIndexed8();
					break;
				case 16:
					// For 16 bits, getRgb565 on this source viewed as Rgb565Decoder picks between
					// the 565 and 555 layouts.
					tint = Conversions.castNullable(
							this,
							Rgb565Decoder.class).getRgb565() ? PixelFormat.getRgb16_565() : PixelFormat.getRgb16_555();
					break;
				case 24:
					tint = PixelFormat.getRgb24();
					break;
				case 32:
					tint = PixelFormat.getRgb32();
					break;
				default:
					throw new NotSupportedException(
						StringUtils2.concatAll(
							"The ",
							IntConversions.formatInt(
								bitCount),
							" bits count is not supported."));
			}

			renderSettings.setTint(tint);
		}

		return renderSettings;
	}

	@Override
	public boolean isDone() {
		return true;
	}

	@Override
	public void render(Rect2 boundingBox, RenderSettings renderSettings, PixelConverter result) {
		// The allocator must be set before tiling starts, since the visitor is used during
		// processWithMode.
		CtrEncryptor rgbaConverter = new CtrEncryptor(this, renderSettings, result);
		rgbaConverter.setAllocator(inverseBlockCache.getResources());

		InterlacedTiler.processWithMode(boundingBox, rgbaConverter, blockCache);
	}

	@Override
	public void drawRegion(Rect2 boundingBox, GlyphRenderer renderer) {
		InterlacedTiler.processWithMode(
			boundingBox,
			new CtrDecryptor(this, renderer),
			blockCache);
	}

	@SuppressWarnings("EmptyMethod")
	public void prepareBytes(byte[] bytes) {
	}

	@SuppressWarnings("SameParameterValue")
	public abstract void decodeRow(
		int[] argb,
		byte[] data,
		Rect2 frameRect,
		int stride);

	public void setInverseBlockCache(CipherEngine inverseBlockCache) {
		this.inverseBlockCache = inverseBlockCache;
	}

	static class KeystreamBase extends ScopeHolder {
		@SuppressWarnings("WeakerAccess")
		protected final NullArgumentException owner;

		@SuppressWarnings("WeakerAccess")
		protected KeystreamBase(NullArgumentException owner) {

			this.owner = owner;
		}

		@SuppressWarnings("WeakerAccess")
		protected final byte[] readRegion(Rect2 boundingBox) {
			// The locate result is read as follows: startBit gives the bytes kept per band,
			// byteOffset gives the first band's stream position, and byteSpan gives the step
			// between bands.
			BitLocation bitLocation = owner.locate(boundingBox);

			// Bands are packed without gaps: with startBit 12 and height 3, data holds 36 bytes
			// and band i starts at 12 * i, whatever byteSpan is.
			byte[] data = new byte[bitLocation.startBit * boundingBox.getHeight()];
			int stride = bitLocation.startBit;
			long offset = bitLocation.byteOffset;
			long nextLineDiff = bitLocation.byteSpan;
			int bands = boundingBox.getHeight();

			LockedSeekableStream stream = new LockedSeekableStream(owner.getContainer().getWrappedStream());
			try {
				for (int i = 0; i < bands; ++i) {
					// Seeks the wrapped stream to offset for every band.
					stream.setPosition(offset);
					stream.read(data, stride * i, stride);
					offset += nextLineDiff;
				}
			} finally {
				// Closing in finally releases the locked wrapper even when a read throws.
				stream.close();
			}

			return data;
		}
	}

	static final class CtrDecryptor extends KeystreamBase implements Measurable {
		private final GlyphRenderer renderer;

		public CtrDecryptor(NullArgumentException owner,
			GlyphRenderer renderer) {
			super(owner);

			this.renderer = renderer;
		}

		@Override
		public long sizeOf(Rect2 bounds) {
			// Counts one row's worth: an int array as wide as bounds plus one band of raw bytes.
			long result = SizeCalculator.sizeOfArray(
				int.class, bounds.getWidth());
			BitLocation bitLocation = owner.locate(bounds);
			result += SizeCalculator.sizeOfArray(
				byte.class, bitLocation.startBit);

			return result;
		}

		@Override
		public long positionOf(Rect2 bounds) {
			// Counts the whole region, matching what visit allocates. For a 100x10 region with
			// startBit 300, that is 1000 ints plus 3000 bytes.
			long result = SizeCalculator.sizeOfArray(
				int.class, bounds.getWidth() * bounds.getHeight());
			BitLocation bitLocation = owner.locate(bounds);
			result += SizeCalculator.sizeOfArray(
				byte.class, bitLocation.startBit * bounds.getHeight());

			return result;
		}

		@Override
		public long totalSize() {
			return SizeCalculator.sizeOfArray(
				int.class, 1) +
				SizeCalculator.sizeOfArray(
				byte.class, 1);
		}

		@Override
		public void visit(Rect2 boundingBox) {
			// Here bands is the pixel count of the region, not its row count.
			int bands = boundingBox.getWidth() * boundingBox.getHeight();

			// a positive limit caps the number of pixels decoded at once
			int bitmapSizeLimit = ImageFlags.getBitDepth();
			// For example, with a limit of 1,000,000, a 2000x600 region of 1,200,000 pixels throws
			// before any array is allocated.
			if ((bitmapSizeLimit > 0) &&
				(bands > bitmapSizeLimit)) {
				throw new OutOfMemoryError();
			}

			int[] decodedData = new int[bands];

			byte[] data = readRegion(boundingBox);
			// Because readRegion packs the bands, this division gives back startBit.
			int stride = data.length / boundingBox.getHeight();
			owner.decodeRow(decodedData, data, boundingBox, stride);

			// The renderer gets the decoded values together with the region's top-left and
			// bottom-right corners.
			renderer.renderGlyphs(boundingBox, decodedData,
				boundingBox.getLocation(),
				new Point2(
					boundingBox.getRight(),
					boundingBox.getBottom()));
		}
	}

	static final class CtrEncryptor extends KeystreamBase implements Measurable {
		private final PixelConverter converter;
		private final PixelFormat pixelFormat;
		private final Segmented segmented;
		private final int tileWidth;
		private final ShapeMarker image;
		private final ShapeMarker mask;
		private final int tileHeight;
		private final int quality;

		/**
		 * Captures the settings' values once, so later changes to the settings object do not
		 * affect this visitor.
		 */
		CtrEncryptor(NullArgumentException owner,
			RenderSettings settings,
			PixelConverter converter) {
			super(owner);

			this.converter = converter;
			this.pixelFormat = settings.getTint();
			this.segmented = settings.getFormat();
			this.tileWidth = settings.getWidth();
			this.image = settings.getImage();
			this.mask = settings.getMask();
			this.tileHeight = settings.getHeight();
			this.quality = settings.getQuality();
		}

		@Override
		public long sizeOf(Rect2 bounds) {
			// Counts one raw band plus one output row, using a scratch BmpImage of the frame's
			// width and the target bits per pixel to get the output stride.
			BitLocation bitLocation = owner.locate(bounds);
			long result = SizeCalculator.sizeOfArray(
				byte.class, bitLocation.startBit);
			BmpImage bitmapFrame = new BmpImage();
			bitmapFrame.initialize();
			bitmapFrame.setWidth(owner.getFrame().getWidth());
			bitmapFrame.setBitCount(pixelFormat.getBitsPerPixel() & 0xffff);
			result += SizeCalculator.sizeOfArray(
				byte.class, bitmapFrame.getStride());

			return result;
		}

		@Override
		public long positionOf(Rect2 bounds) {
			// Counts the same two amounts as sizeOf, each multiplied by the region height.
			BitLocation bitLocation = owner.locate(bounds);
			long result = SizeCalculator.sizeOfArray(
				byte.class, bitLocation.startBit * bounds.getHeight());
			BmpImage bitmapFrame = new BmpImage();
			bitmapFrame.initialize();
			bitmapFrame.setWidth(owner.getFrame().getWidth());
			bitmapFrame.setBitCount(pixelFormat.getBitsPerPixel() & 0xffff);
			result += SizeCalculator.sizeOfArray(
				byte.class, bitmapFrame.getStride() * bounds.getHeight());

			return result;
		}

		@Override
		public long totalSize() {
			// Four ints, one long, 32, and two bytes; if MemoryAccess reports 4, 8 and 1, this
			// gives 16 + 8 + 32 + 2 = 58.
			return (MemoryAccess.sizeOf(int.class) << 2) +
				MemoryAccess.sizeOf(long.class) +
				32 +
				(MemoryAccess.sizeOf(byte.class) << 1);
		}

		@Override
		public void visit(Rect2 boundingBox) {
			byte[] data = readRegion(boundingBox);
			owner.prepareBytes(data);

			BmpImage bitmapFrame = owner.getFrame();
			BmpImage bitmapFrame2 = new BmpImage();
			bitmapFrame2.initialize();
			bitmapFrame2.setWidth(bitmapFrame.getWidth());
			bitmapFrame2.setBitCount(
				pixelFormat.getBitsPerPixel() & 0xffff);
			// When the settings come from getFill, quality is the frame stride, so a stride of 400
			// and a height of 8 give 3200 bytes.
			byte[] dest = new byte[quality *
				boundingBox.getHeight()];

			Object context = null;

			if (owner.blockCache != null) {
				context = owner.blockCache.getValue();
			}

			// The converter is built from the source frame's geometry and format plus the target
			// settings, then converts the whole region from data into dest, starting at offset 0
			// in both.
			PixelConverters.createConverter(
				bitmapFrame.getWidth(),
				bitmapFrame.getHeight(),
				bitmapFrame.getStride(),
				owner.getStream(),
				bitmapFrame.getPixelFormat(),
				boundingBox,
				segmented,
				this.pixelFormat,
				quality,
				tileWidth,
				image,
				mask,
				tileHeight,
				context).convert(
				boundingBox,
				data,
				0,
				dest,
				0);

			// The converted bytes go to the caller's converter with the region's corners.
			converter.convertPixels(
				boundingBox,
				dest,
				boundingBox.getLocation(),
				new Point2(
					boundingBox.getRight(),
					boundingBox.getBottom()));
		}
	}
}
