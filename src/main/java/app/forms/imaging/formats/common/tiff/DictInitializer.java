/*
 * Decodes raster data and passes the decoded bytes through an LzwEncoder into a caller's writer,
 * cutting the output into segments of frame-size units. The first decode call builds a pixel
 * decoder and a RawStreamFeeder around a started encoder, and later calls reuse both. The feeder
 * counts the units reported through seek and flush. When a segment is used up, it writes that
 * segment's length with writeCode and starts the next one.
 */
package app.forms.imaging.formats.common.tiff;

import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;

public class DictInitializer extends app.forms.imaging.formats.common.tiff.TiffRasterDecoder
{
	/**
	 * blockSize and numLayers go only to the superclass; this class's own blockSize field is set
	 * only through setBlockSize.
	 */
	public DictInitializer(app.forms.core.shapes.TiffDirectory options, int blockSize,
						   int numLayers)
	{
		super(options, blockSize, numLayers);
	}


	private int componentCount;
	public void setComponentCount(int value)
	{
		componentCount = value;
	}

	private int rowStride;
	public void setRowStride(int value)
	{
		rowStride = value;
	}


	private app.forms.imaging.formats.common.tiff.TiffRasterDecoder.PixelDecoder rawDecoder;
	private DictInitializer.RawStreamFeeder feeder;

	@Override
	public void decodeInts(int[] data, Rect2 position, app.forms.imaging.drawing.FlushableByteWriter output)
	{
		// Setup runs on the first call only, and output and blockToSkip are captured here. Later
		// output arguments are ignored, so setBlockToSkip must be called before the first decode.
		if (rawDecoder == null)
		{
			rawDecoder = app.forms.imaging.formats.common.tiff.TiffRasterDecoder.createDecoder(getOptions(), getBitsPerSample(),
					getPixelCount(), getFrameSize());
			app.forms.core.internal.common.compression.LzwEncoder stream = new app.forms.core.internal.common.compression.LzwEncoder(output,
					blockToSkip);
			stream.start();
			feeder = new DictInitializer.RawStreamFeeder(stream, getPixelCount(), getFrameSize());
		}

		// Decoded data reaches the encoder only through feeder, which was built around the writer
		// from the first call.
		rawDecoder.decode(data, feeder);
	}

	@Override
	public void decodeBytes(byte[] data, Rect2 destRect, app.forms.imaging.drawing.FlushableByteWriter output,
						   RenderSettings renderSettings)
	{
		if (rawDecoder == null)
		{
			app.forms.core.shapes.TiffDirectory options = getOptions();
			int samplesCount = getBitsPerSample();
			int pixelCount = getPixelCount();
			int scanline = getFrameSize();

			// Only photometric interpretation 5, combined with a tint equal to getCmyk5 or
			// getCmyk32, counts as CMYK here.
			boolean isCMYK = options.getPhotometricInterpretation() == 5;
			isCMYK = isCMYK && (PixelFormat.equalFormats(renderSettings.getTint(), PixelFormat.getCmyk5())
					|| PixelFormat.equalFormats(renderSettings.getTint(), PixelFormat.getCmyk32()));

			if (isCMYK)
			{
				rawDecoder = new app.forms.core.imaging.codecs.tiff.color.ColorKeyModel(options, samplesCount, pixelCount, scanline,
						renderSettings);
			}
			else
			{
				// The throw happens before any encoder is created, so rawDecoder stays null and
				// the next call runs this check again.
				throw new app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException("Color format not supported of the raw loader");
			}
			app.forms.core.internal.common.compression.LzwEncoder stream = new app.forms.core.internal.common.compression.LzwEncoder(output,
					blockToSkip);
			stream.start();
			feeder = new DictInitializer.RawStreamFeeder(stream, getPixelCount(), getFrameSize());
		}

		rawDecoder.decode(data, feeder);
	}

	/**
	 * Passed to the pixel decoder as both scanline listener and byte writer. Bytes go straight to
	 * the encoder, while seek tracks how much of the current segment is left.
	 */
	static final class RawStreamFeeder implements app.forms.core.format.internal.streams.ScanlineListener,
			app.forms.imaging.drawing.FlushableByteWriter
	{
		private final app.forms.core.internal.common.compression.LzwEncoder stream;
		/**
		 * segmentLenght holds frameSize, the size of a full segment; startPos holds pixelCount,
		 * the total to be split into segments.
		 */
		private final int segmentLenght;
		private final int startPos;

		/**
		 * bufferEnd is what remains of the total, bufferStart is the segment size, and remaining
		 * is what is left of the current segment; reset restores all three.
		 */
		private int bufferEnd;
		private int bufferStart;
		private int remaining;

		public RawStreamFeeder(app.forms.core.internal.common.compression.LzwEncoder stream, int pixelCount, int frameSize)
		{
			this.segmentLenght = frameSize;
			this.stream = stream;
			this.startPos = pixelCount;
			reset();
		}


		@Override
		public final void write(byte[] data, int offset)
		{
			stream.encode(data, offset);
		}

		@Override
		public final void flush()
		{
			// Each flush counts as one unit toward the current segment.
			seek(1);
		}


		@Override
		public final void reset()
		{
			bufferStart = segmentLenght;
			bufferEnd = startPos;
			remaining = segmentLenght;
			// Because reset also starts the encoder, the constructor leaves the stream started.
			stream.start();
		}


		// Once the current segment is consumed, writes its length and starts the next segment, if any data remains.
		@Override
		public final void seek(int count)
		{
			remaining -= count;
			if (remaining == 0)
			{
				// With pixelCount 10 and frameSize 4, the lengths written are 4, 4 and then min(4,
				// 2) = 2. After the third segment bufferEnd becomes -2, so no further segment
				// starts.
				stream.writeCode(MathUtils.minInt(bufferStart, bufferEnd));
				bufferEnd -= bufferStart;
				if (bufferEnd > 0)
				{
					remaining = MathUtils.minInt(bufferStart, bufferEnd);
					stream.start();
				}
			}
		}
	}

	private int blockSize;

	public void setBlockSize(int value)
	{
		blockSize = value;
	}

	private int blockToSkip;
	public void setBlockToSkip(int value)
	{
		blockToSkip = value;
	}

	private int resolutionLevel;
	public void setResolutionLevel(int value)
	{
		resolutionLevel = value;
	}
}
