package app.forms.imaging.internal.core.HandshakeMonitor;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import lib.engine.core.imaging.internal.runtime.png.PngFilterEncoder;
import app.forms.core.imaging.formats.codecs.png.ImageInfo;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.PaintState;

/**
 * PngImageEncoder is a pixel converter that packs 8-bit samples into the image's bit depth.
 * 
 * <p>It implements {@link PixelConverter}; each converted block is passed on to the
 * {@link PngFilterEncoder}.</p>
 */
public class PngImageEncoder implements PixelConverter
{
	/**
	 * Stores the output stream where packed image data is written.
	 */
	private ByteArraySource output;

	/**
	 * Maximum input sample value based on color type.
	 */
	private int maxSample = 255;

	/**
	 * Image information providing bit depth, color type and palette.
	 */
	private ImageInfo sourceImage;

	/**
	 * The filter encoder that receives the packed pixel data.
	 */
	private PngFilterEncoder sink;

	/**
	 * Keeps track of the number of bits written so far in the current byte.
	 * This helps with bit manipulation when dealing with non-byte-aligned bit sequences.
	 */
	private int bitCount;

	/**
	 * Represents the buffer holding bits that are being written before being flushed to the byte array.
	 */
	private int bitBuffer;

	/**
	 * Largest sample value representable with the image's bit depth.
	 */
	private final double maxValue;

	/**
	 * Constructs a new {@code PngImageEncoder} instance.
	 *
	 * @param imageInfo the {@link ImageInfo} providing image metadata including dimensions, color type, etc.
	 * @param filterEncoder the {@link PngFilterEncoder} that receives the packed rows.
	 */
	public PngImageEncoder(ImageInfo imageInfo, PngFilterEncoder filterEncoder)
	{
		this.sourceImage = imageInfo;
		this.sink = filterEncoder;
		this.bitCount = 0;
		this.bitBuffer = 0;

		// The filter method value is used here as the bit depth; for example, 4 gives a largest
		// sample of 15.
		this.maxValue = (1 << ((int)imageInfo.getFilterMethod() & 0xff)) - 1;

		// If the PNG file contains a palette, update the maxSample based on palette size
		if (sourceImage.getColorType() == 3)
		{
			// For palette images the input bytes are palette indices, so the scale runs from 0 to
			// entries minus 1; for example, 16 entries give 15.
			this.maxSample = sourceImage.getPaletteInfo().getCount() - 1;
		}
		else
		{
			this.maxSample = 255;
		}
	}

	/**
	 * Writes a specified number of bits to the output, accounting for partial bytes.
	 * 
	 * @param value The value containing the bits to be written.
	 * @param count The number of bits to write.
	 */
	private void writeBits(int value, int count) 
	{
		if (count == 0)
		{
			throw new ManagedException("Attempt to write 0 bits");
		}
		
		int totalBits = bitCount + count;
		// New bits are placed just below those already pending, with the pending byte at bits 16
		// to 23 of the buffer; value is masked to count bits first.
		int buffer = bitBuffer | ((value & ((1 << count) - 1)) << (24 - totalBits));

		while (totalBits >= 8) 
		{
			// Each complete byte is taken from the top of the 24-bit window, then the window
			// shifts up to bring the next bits into place.
			this.writeByte((byte) ((buffer >> 16) & 0xFF));
			buffer <<= 8;
			totalBits -= 8;
		}

		bitBuffer = buffer;
		bitCount = totalBits;
	}

	/**
	 * Writes a single byte to the underlying output.
	 * 
	 * @param value The byte to be written.
	 */
	public void writeByte(byte value) 
	{
		output.writeByte(value);
	}

	/**
	 * Not implemented.
	 */
	@Override
	public void convertPixelsWithInfo(Rect2 area, byte[] buffer, Point2 substractor, Point2 scc, PaintState paint) 
	{
		throw new NotImplementedException();
	}

	/**
	 * Packs the pixel data of the given area to the image's bit depth and passes it to the filter encoder.
	 * 
	 * @param area The area to convert.
	 * @param buffer The raw pixel data.
	 * @param substractor Passed on to the filter encoder.
	 * @param scc Passed on to the filter encoder.
	 */
	@Override
	public void convertPixels(Rect2 area, byte[] buffer, Point2 substractor, Point2 scc) 
	{
		// A fresh output is made for each call, so every block is packed on its own and passed on
		// complete.
		this.output = new ByteArraySource();
		this.bitCount = 0;
		this.bitBuffer = 0;

		PngFilterEncoder filter = this.sink;
		// The width of the rectangle passed on is in packed bytes per row, not in pixels.
		Rect2 rect2 = new Rect2(area.getLeft(), area.getY(), this.sourceImage.rowBytes(area.getWidth()), area.getHeight());
		int height = area.getHeight();
		int width = area.getWidth();
		// Insert the row to output
		for (int i = 0; i < height; i++) 
		{
			int offset = i * width;

			for (int j = 0; j < width; j++) 
			{
				// Calculate the output sample
				this.writeBits((int) MathUtils.floor((((buffer[offset + j] & 0xFF) * this.maxValue) / this.maxSample) + 0.5), this.sourceImage.getFilterMethod() & 0xff);
			}
			
			// Flush any partial byte at the end of the row
			this.writeBits(0, 7);
			
			bitBuffer = 0;
			this.bitCount = 0;
		}
		
		// Gets the whole packed block in one call, after all rows are written.
		filter.convertPixels(rect2, this.output.getBuffer(), substractor, scc);
	}
}
