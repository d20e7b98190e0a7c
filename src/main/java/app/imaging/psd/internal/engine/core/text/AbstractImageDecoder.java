/*
 * Decodes PSD channel data, with the header supplying color mode, bit depth, channel count and
 * size, into pixels for two consumers. render decodes a rectangle one channel at a time into
 * planar arrays, interleaves them and converts them to the requested color model before passing
 * the bytes to a PixelConverter. visit decodes chunk by chunk into the shared buffer, packs one
 * int per pixel through the row writer, converts mode 4 data and profiled mode 3 data to sRGB, and
 * renders into the GlyphRenderer that drawRegion stored. Both paths seek and read the container
 * while holding its lock, and both carry byteOffset forward between calls.
 */
package app.imaging.psd.internal.engine.core.text;

import imaging.sdk.core.framework.internal.shared.processing.ColorProfiles;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import imaging.engine.internal.graphics.formats.common.colorconversion.PixelConverters;
import imaging.engine.internal.graphics.formats.common.colorconversion.ColorConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.CachedColorTransform;
import app.forms.common.runtime.interop.system.core.MathUtils;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.core.common.lang.base.types.Conversions;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import lib.internal.imaging.core.fileformats.psd.layers.ImageDecoder;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.core.lib.engine.exceptions.XmpException;
import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.forms.core.exceptions.AppException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.paint.TextLabel;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.core.threading.ThreadFlag;

public abstract class AbstractImageDecoder extends ChannelData implements ImageSource
{
	/**
	 * Shared decode buffer holding one row-bytes count per image row; visit passes it to decodeRow
	 * to be filled.
	 */
	private byte[] buffer;
	/**
	 * Usable length of buffer; for samples wider than 8 bits it is cut to a whole number of
	 * samples, and visit uses it as the byteOffset value that means nothing is left to read.
	 */
	private int bufferLength;
	/**
	 * Read position in buffer, kept across calls to render and visit so decoding continues where
	 * the previous pass stopped.
	 */
	private int byteOffset;
	/**
	 * End of decoded data saved together with cursor, so a later single-channel visit starting
	 * inside cursor can reuse the rest of the buffer.
	 */
	private int savedByteOffset;

	/**
	 @return whether the header's color mode is 4 (CMYK).
	*/
	@Override
	public boolean isDone() {
		return (getHeader() != null) && (getHeader().getColorMode() == 4);
	}

	@Override
	public final void allocateBuffer()
	{
		// Computed as a long so row size times height cannot wrap before the range check; e.g.
		// 70000 row bytes times 40000 rows exceeds Integer.MAX_VALUE and is rejected.
		long requiredBytes = (long) this.getRowBytes() * getHeader().getHeight();
		if (requiredBytes < 0 || requiredBytes > Integer.MAX_VALUE)
		{
			throw new XmpException("Image data size is out of range. Cannot continue execution.");
		}
		int totalBytes = (int) requiredBytes;
		this.buffer = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, totalBytes);
		this.bufferLength = this.buffer.length;
		if (getHeader().getBitsPerChannel() > 8)
		{
			// keeps integrity of samples bytes and channel data
			int numSampleBytes = getHeader().getBitsPerChannel() / 8;

			// Rounds down to whole samples, e.g. 1001 bytes at 16 bits (2 bytes per sample) gives
			// 1000, so no sample is split at the buffer end; a buffer shorter than one sample
			// gives 0 and is rejected.
			this.bufferLength = this.buffer.length / numSampleBytes * numSampleBytes;
			if (this.bufferLength == 0)
			{
				throw new XmpException("Too small bytes allocated. Cannot continue execution.");
			}
		}
		// Runs last, so overriding classes see buffer and bufferLength already set.
		this.onBufferReady();
	}

	/**
	 * Does nothing here; subclasses may override it to prepare state once the buffer exists.
	 */
	protected void onBufferReady()
	{
	}

	/**
	 * Turns decoded channel bytes into packed int pixels in visit; for mode 4, and for mode 3 with
	 * maskLayer set, it must also be a BlockSource.
	 */
	private final PixelRowTransform rowWriter;
	/**
	 * True for 1-bit images whose width is not a multiple of 8, so each row ends part way through
	 * a byte; e.g. width 10 uses 2 bytes per row, the second holding only 2 bits.
	 */
	private final boolean packedBits;
	/**
	 * Pixel run still covered by the undecoded rest of buffer after a single-channel visit; empty
	 * when nothing can be resumed.
	 */
	private Rect2 cursor = Rect2.empty();
	/**
	 * Source profile for mode 4 when set, otherwise getActiveLayer falls back to the SWOP profile;
	 * render also passes it to ImageDecoder.convertRegion.
	 */
	private StreamHolder alphaLayer;
	/**
	 * Source profile for mode 3; only when it is set does visit convert mode 3 pixels to sRGB.
	 */
	private StreamHolder maskLayer;
	
	public AbstractImageDecoder(PixelStreamWrapper container, long streamStart, PsdHeader header, PixelRowTransform rowWriter,
			StreamHolder alphaLayer, StreamHolder maskLayer, PaintState options)
	{
		super(container, streamStart, header);
		this.rowWriter = rowWriter;
		this.packedBits = header.getBitsPerChannel() == 1 && header.getWidth() % 8 != 0;
		this.alphaLayer = alphaLayer;
		this.maskLayer = maskLayer;
		
		// Modes 3 and 4 decode up to four channels into interleaved samples; any other mode
		// decodes only the first channel.
		short mode = this.getHeader().getColorMode();
		if (mode == 3 || mode == 4)
		{
			channelCount = MathUtils.minInt(this.getHeader().getChannels(), 4); // channels above the first four are ignored
		}
		else
		{
			channelCount = 1;
		}
		
		// The options value is kept and passed on to the color conversions in render and visit.
		if (options != null)
			loadedData = options.getValue();
		
		// loadOptions stays null unless options is a TextLabel.
		loadOptions = Conversions.castNullable(options, TextLabel.class);
		if (loadOptions == null && (options != null && !Conversions.isInstanceOf(options, PaintState.class)))
		{
			throw new AppException("Must be specified only PsdLoadOptions for loading psd image");
		}
	}

	/**
	 * Decodes one channel's data for the area from start to end into buffer, limited by
	 * bytesTotal. Callers pass one-element arrays for byteOffset and dataLength and read element 0
	 * back: visit takes them as the new read position and end of decoded data, while render keeps
	 * only the offset.
	 */
	protected abstract void decodeRow(Point2 start, Point2 end, int channel, byte[] buffer, int bytesTotal, int[] byteOffset, int[] dataLength);

	/**
	 * Returned by getFill; render sets its quality to the target component count times the image
	 * width.
	 */
	private final RenderSettings channelBuffer = new RenderSettings();
	private final int channelCount; 
	private Object loadedData;

	private TextLabel loadOptions;
	
	@Override
	public void render(Rect2 rectangle, RenderSettings channelBuffer,
			PixelConverter converter) {
		// An unset tint on the caller's settings means no conversion target, so the header's own
		// model is used.
		PixelFormat targetColorModel = channelBuffer.getTint();
		PsdHeader header = this.getHeader();
		if (targetColorModel == null) {
			targetColorModel = header.getColorModel();
		}

		int stride = header.getWidth();
		this.channelBuffer.setQuality(targetColorModel.getComponentCount() * stride);
		// Once the target has been read, the caller's settings are overwritten to record the
		// header's source model.
		channelBuffer.setTint(header.getColorModel());
		PixelStreamWrapper container = this.getContainer();
		synchronized (container.getLock()) {
			// Seeking under the container lock keeps other readers of the same stream from moving
			// the position between the seek and the reads.
			container.seek(getStreamStart(), 0);
			Point2 p1 = rectangle.getLocation();
			Point2 p2 = new Point2(rectangle.getRight(),rectangle.getBottom());

			byte[][] channelData = new byte[channelCount][];
			for (int i = 0; i < channelCount; i++)
			{
				// Planar bytes of one channel for the whole rectangle, e.g. 10 by 4 pixels at 16
				// bits gives 80 bytes.
				channelData[i] = new byte[rectangle.getWidth() * rectangle.getHeight() * header.getBitsPerChannel() / 8];
				int[] channelByteOffset = new int[1];
				channelByteOffset[0] = this.byteOffset;
				int[] dataLength = new int[1];
				this.decodeRow(p1, p2, i, channelData[i], this.bufferLength, channelByteOffset, dataLength);
				// The offset returned for one channel is the start for the next, so channels must
				// be read in order from 0 upward.
				this.byteOffset = channelByteOffset[0];
			}

			int totalChannelData = channelData[0].length * this.channelCount;

			byte[] convertedImageData = new byte[totalChannelData];
			boolean invertValues = header.getColorMode() == 4;
			
			// interleave the channel data into the target image array
			int channelBufferOffset = 0;
			// e.g. two channels a0 a1 and b0 b1 become a0 b0 a1 b1.
			for (int y = 0; y < channelData[0].length; y++)
				for (int channel = 0; channel < this.channelCount; channel++, channelBufferOffset++)
					convertedImageData[channelBufferOffset] = channelData[channel][y];

			PixelFormat sourceColorModel = header.getColorModel();
			// Only a target other than the two CMYK formats is converted; a CMYK target keeps the
			// interleaved bytes, inverted for mode 4.
			if ((PixelFormat.notEqualFormats(targetColorModel, PixelFormat.getCmyk32())) && (PixelFormat.notEqualFormats(targetColorModel, PixelFormat.getCmyk5())))
			{
				// # Convert from CMYK to target color type
				byte[] data;
				StreamHolder sourceColorProfile = this.alphaLayer;
				int height = header.getHeight();
				// With a source profile, data first goes from CMYK32 to RGB24 into a buffer of 3
				// bytes per pixel over full rows, and RGB24 then feeds the generic converter;
				// without one the interleaved bytes are converted from the header's model.
				if (sourceColorProfile != null)
				{
					data = new byte[stride * 3 * height];
					ImageDecoder.convertRegion(rectangle, convertedImageData, data, sourceColorProfile, this.maskLayer, 
							PixelFormat.getCmyk32(), PixelFormat.getRgb24(), this.loadedData, header);
					sourceColorModel = PixelFormat.getRgb24();
				}
				else
				{
					data = convertedImageData;
				}
				
				ColorConverter proc = PixelConverters.createConverter(stride, height, 
						sourceColorModel.getComponentCount()*stride, null, sourceColorModel, rectangle, null, 
						targetColorModel, targetColorModel.getComponentCount() * stride, 0, null, null, 
						0, null);
				
				// Sized for full image rows at the target's component count.
				convertedImageData = new byte[targetColorModel.getComponentCount() * stride * height];
				proc.convert(rectangle, data, 0, convertedImageData, 0);
			}
			else
			{
				if (invertValues)
				{
					// # Invert values
					for (int i = 0; i < convertedImageData.length; i++)
					{
						// Each byte b becomes 255 minus b, e.g. 0x10 becomes 0xEF.
						int clr = convertedImageData[i] & 0xFF;
						convertedImageData[i] = (byte)(~clr);
					}
				}
			}

			converter.convertPixels(rectangle, convertedImageData, p1, p2);
		}
	}
	
	@Override
	public RenderSettings getFill() {
		return this.channelBuffer;
	}

	@Override
	public void drawRegion(Rect2 rectangle, GlyphRenderer image) {
		synchronized (this.getLock())
		{
			// target must be set before the tiler runs, because visit renders into it; the lock
			// keeps two callers from swapping target during a pass.
			this.target = image;
			imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler.process(rectangle, this);
		}
	}

	/**
	 * Renderer that visit writes into; only drawRegion sets it.
	 */
	private GlyphRenderer target;
	
	/**
	 * The sRGB profile, used by visit as the destination of every profile conversion.
	 */
	public StreamHolder getDefaultLayer()
	{
		return ColorProfiles.loadSrgbProfile();
	}

	/**
	 * Source profile for the header's mode: mode 4 takes alphaLayer or else SWOP, mode 3 takes
	 * maskLayer or else sRGB, and any other mode yields null. visit calls it only for mode 4, or
	 * for mode 3 with maskLayer set.
	 */
	public StreamHolder getActiveLayer()
	{
		StreamHolder result = null;
		switch (this.getHeader().getColorMode())
		{
			case 4:
				if (this.alphaLayer != null)
				{
					result = this.alphaLayer;
				}
				else
				{
					result = ColorProfiles.loadSwopProfile();
				}
				break;

			case 3:
				if (this.maskLayer != null)
				{
					result = this.maskLayer;
				}
				else
				{
					result = ColorProfiles.loadSrgbProfile();
				}
				break;
		}
		return result;
	}
	
	@Override
	public void visit(Rect2 rect2) {
		// One int per pixel of the rectangle, filled channel after channel by rowWriter.
		int colorIndicesCount = rect2.getWidth()
				* rect2.getHeight();
		int[] imageData = new int[colorIndicesCount];

		// alpha
		PsdHeader header = getHeader();
		short mode = header.getColorMode();
		if (mode == 3 && this.channelCount < 4)
		{
			// initialize with black if no alpha channel is present
			for (int i = 0; i < imageData.length; i++)
			{
				imageData[i] = 0xFF000000;
			}
		}
		int stride = header.getWidth();
		// Right edge is clamped to the image width; whole means the rectangle covers complete
		// rows, so chunks need no clipping at row ends.
		int width = MathUtils.minInt(rect2.getRight(), header.getWidth());
		
		int rectX = rect2.getX();
		boolean whole = rectX == 0
				&& width == stride;
		int bpp = header.getBitsPerChannel();
		// Checked before each channel and each chunk, so a long decode stops with an exception
		// once the flag is active.
		ThreadFlag e = ThreadFlag.current();

		PixelStreamWrapper container = this.getContainer();
		synchronized (container.getLock())
		{
			container.seek(this.getStreamStart(), 0);
			int bottom = rect2.getBottom();
			// iterate over channels
			for (int channel = 0; channel < this.channelCount; channel++)
			{
				if (e.isActive())
				{
					throw new PdfSyntaxException("The operation has been interrupted.");
				}
				int xNext = rect2.getLeft();
				int yNext = rect2.getY();

				Point2 end = new Point2(width, bottom);
				int currentStart = this.bufferLength;

				// A start point outside the remembered run resets byteOffset to bufferLength,
				// which forces decodeRow on the first pass; inside it, decoding resumes up to the
				// saved end of data.
				if (this.cursor.isEmpty() || !this.cursor.contains(xNext, yNext))
				{
					this.byteOffset = this.bufferLength;
				}
				else
				{
					currentStart = this.savedByteOffset;
				}

				// The run is cleared here and is set again only at the end of this channel.
				Rect2.empty().copyTo(this.cursor);
				int y = 0;
				// y counts pixels written so far, not rows.
				while (y < colorIndicesCount)
				{
					if (e.isActive())
					{
						throw new PdfSyntaxException("The operation has been interrupted.");
					}
					// Once the read position reaches the end of decoded data, decodeRow refills
					// buffer and returns the new position and end.
					if (this.byteOffset >= currentStart)
					{
						int[] resultByteOffset = new int[1];
						resultByteOffset[0] = this.byteOffset;
						int[] resultstart = new int[1];
						resultstart[0] = currentStart;
						this.decodeRow(new Point2(xNext, yNext), end, channel, this.buffer, this.bufferLength, resultByteOffset, resultstart);
						this.byteOffset = resultByteOffset[0];
						currentStart = resultstart[0];
					}

					// first pixel when reading packed 1-bit images
					int xBit = xNext * bpp % 8;

					int currentEnd = this.byteOffset;
					// Bits still decoded after the read position, minus the bits before the first
					// pixel; the shift applies after the subtraction.
					int nBits = (currentStart - currentEnd << 3) - xBit;
					int nSamples = nBits / bpp;

					// when writing packed 1-bit images,
					// or when using only a subset of the picture, the end index
					// are not always in pixels
					if (this.packedBits || !whole)
					{
						nSamples = MathUtils.minInt(nSamples, width - xNext);
					}

					// Despite its name this is a sample count, also capped by the pixels the
					// rectangle still needs.
					int nBytes = MathUtils.minInt(nSamples, colorIndicesCount - y);

					this.rowWriter.transform(channel, imageData, y, nBytes,
									this.buffer, this.byteOffset, xBit);
					y += nBytes;
					
					int xStart = xBit
								+ nBytes * bpp;

					// e.g. 8 bits and 100 samples move 100 bytes; 1 bit, xBit 5 and 3 samples move
					// (5+3)/8 = 1 byte.
					this.byteOffset += (xStart / 8);
					
					int xEnd = xNext + nBytes;
					// Linear index of the next pixel, e.g. stride 10, row 2 and xEnd 10 give 30,
					// which is row 3, column 0.
					int pixelIndex = yNext * stride + xEnd;
					xNext = pixelIndex
							% stride;
					yNext = pixelIndex
							/ stride;

					// when reading packed 1-bit data start decode data from new row byte
					if (this.packedBits && xEnd == stride)
					{
						// e.g. width 10 at 1 bit: ten samples move (0+10)/8 = 1 byte, and this
						// step skips the 2-bit remainder to reach the next row's first byte.
						this.byteOffset++;
					}

					// when using only a subset of the picture, shift until we
					// are back in the picture
					if (y < colorIndicesCount && 
							!rect2.contains(xNext, yNext))
					{
						// Skips the rest of the row: the sum is the bytes per row rounded up, less
						// the byte index of xNext. e.g. stride 10, 8 bits, rectangle x from 2 to
						// 6: at xNext 6 this moves 10 - 6 = 4 bytes to the next row start, and the
						// block below moves 2 more to column 2.
						if (xNext >= width)
						{
							int xStartIndex = xNext * bpp / 8;
							this.byteOffset += ((stride - 1) * bpp
											+ bpp - 1)
										/ 8 - xStartIndex + 1;
							pixelIndex += stride - xNext;
							xNext = 0;
						}
						
						if (xNext < rectX)
						{
							int xStartIndex = xNext * bpp / 8;
							this.byteOffset += rectX * bpp / 8 - xStartIndex;
							pixelIndex += rectX;
						}
						xNext = pixelIndex % stride;
						yNext = pixelIndex / stride;
					}
				}
				// with a single channel, remember the undecoded rest of the buffer
				// so that a following read of the same area can continue from it
				if (this.channelCount == 1)
				{
					if (this.byteOffset < currentStart)
					{
						// Bits decoded but not yet consumed by this visit.
						int nBits = currentStart - this.byteOffset << 3;
						int pixelXOffset = xNext % 8;
						int nSamplesStartOffset = (nBits - pixelXOffset) / bpp;

						this.cursor = new Rect2(xNext, yNext, nSamplesStartOffset, 1);
						this.savedByteOffset = currentStart;
					}
				}
			}
			// Mode 4 always, and mode 3 only with maskLayer set, are turned back into raw bytes
			// and converted through profiles to sRGB; other pixels stay as rowWriter packed them.
			if ((mode == 4)
					|| (mode == 3) && (this.maskLayer != null))
			{
				BlockSource sourceColorProfile = 
						Conversions.castNullable(this.rowWriter, BlockSource.class);
				if (sourceColorProfile == null)
				{
					throw new AppException("The current color converter doesn't implement IColorToRawChannelConverter interface.");
				}
				byte[] imageBytes = sourceColorProfile.readBytes(imageData,
						0, colorIndicesCount);
				PixelFormat sourceColorModel = (mode == 4) 
						? PixelFormat.getCmyk32() : PixelFormat.getRgb24();
				// Three RGB bytes per pixel, e.g. 100 CMYK pixels give 400 bytes in and 300 out.
				byte[] data = new byte[imageBytes.length / sourceColorModel.getComponentCount() * 3];
				StreamHolder destProfile = this.getActiveLayer();
				AbstractStream from = destProfile.getStream();
				StreamHolder srgbProfile = getDefaultLayer();
				AbstractStream to = srgbProfile.getStream();
				
				PixelStreamWrapper sourceWrapper = new PixelStreamWrapper(from);
				PixelStreamWrapper destWrapper = new PixelStreamWrapper(to);
				int rgbComponents = PixelFormat.getRgb24().getComponentCount();
				// The finally block releases both profile wrappers even when the conversion
				// throws.
				try
				{
					CachedColorTransform converter = new CachedColorTransform();
					converter.initialize(
								rect2.getWidth(), rect2.getHeight(),
								rect2.getWidth()
										* sourceColorModel.getComponentCount(), null,
								sourceColorModel, rect2, null,
								PixelFormat.getRgb24(),
								rgbComponents * rect2.getWidth(),
								0, null, null, 0, this.loadedData);

					converter.setConverter(sourceWrapper, destWrapper, true, true);
					converter.convert(rect2, imageBytes, 0, data, 0);
				}
				finally
				{
					StreamCacheManager.release(sourceWrapper);
					StreamCacheManager.release(destWrapper);
				}
				for (int index = 0; index < colorIndicesCount; index++)
				{
					int signaturesStart = index * rgbComponents;
					// Packs ARGB with full alpha, e.g. bytes 0x12, 0x34 and 0x56 give 0xFF123456,
					// replacing any black fill.
					imageData[index] = 255 << 24;
					imageData[index] = imageData[index] | (data[signaturesStart] & 0xFF) << 16;
					imageData[index] = imageData[index] | (data[signaturesStart + 1] & 0xFF) << 8;
					imageData[index] = imageData[index] | data[signaturesStart + 2] & 0xFF;
				}
			}
			
			// The end point is the clamped width and the rectangle bottom, matching the decoded
			// area.
			this.target.renderGlyphs(rect2, imageData, rect2.getLocation(), new Point2(
					width, bottom));
		}
	}
}
