/*
 * Base for converters that turn a rectangle of source pixels into destination bytes. initialize
 * must run first: it records sizes, formats and the region, checks both line sizes, derives byte
 * indices, runs the onInitialized hook and only then marks the converter ready. convert and
 * convertPlanar validate their buffers, intersect the request with the stored region, find the
 * first source byte and the destination row length through bytesPerRow, and pass the rows to the
 * subclass's convertLine, the planar path going through interleavePlanes first.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.core.lib.engine.exceptions.XmpException;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.core.lib.imaging.internal.impl.renderer.RenderDataParser;
import imaging.sdk.core.framework.internal.shared.processing.LicenseMode;
import imaging.sdk.core.framework.internal.shared.processing.ScalerFactory;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Rect2;

public abstract class ColorConverter {
	public ColorConverter() {
		this.region = new Rect2();
	}

	/**
	 * Last byte index of a full row at bitsPerSample per pixel, (srcWidth * bitsPerSample - 1) /
	 * 8; bytesPerRow compares against it to detect whole rows.
	 */
	int lastDataByte;

	private int lastSrcByte;

	private int lastBitByte;

	private int lastBitIndex;

	private int srcBitsPerLine;

	public int height;

	public app.forms.imaging.drawing.PixelFormat pixelFormat;

	public app.forms.imaging.drawing.PixelFormat sourceFormat;

	public int width;

	public int sourceLineSize;

	public int destinationLineSize;

	protected Object palette;

	public app.forms.imaging.drawing.Rect2 region;

	public int srcBitsPerPixel;

	/**
	 * Set from the destination format's bits per pixel, while srcBitsPerPixel comes from the
	 * source format.
	 */
	public int bitsPerSample;

	public int pixelsPerByte;

	private int firstByte;

	app.forms.imaging.drawing.Segmented sourceBuffer;

	app.forms.imaging.drawing.Segmented destBuffer;

	/**
	 * Set only as the last step of initialize; until then both convert methods throw.
	 */
	private boolean initialized;

	public int outputStride;

	app.forms.imaging.shapes.ShapeMarker alphaConverter;

	public int transparency;

	app.forms.imaging.shapes.ShapeMarker indexedConverter;

	// Number of destination bytes covering w pixels that start at source bit x.
	private int bytesPerRow(int x, int w, int rowCount) {
		// x is a source bit position; it becomes a pixel index, then a destination bit position at
		// bitsPerSample per pixel.
		int startX = x / this.srcBitsPerPixel;
		int bitIndex1 = this.bitsPerSample * startX;
		int byteIndex1 = bitIndex1 / 8;
		int bitIndex2 = bitIndex1 + w * this.bitsPerSample;
		int byteIndex2 = (bitIndex2 - 1) / 8;
		// Example with 8-bit source and destination, x 16 and w 3: bits 16..39 span bytes 2..4, so
		// res is 3.
		int res = byteIndex2 - byteIndex1 + 1;
		// A span that starts at byte 0 and ends at the last data byte covers whole rows; with
		// several rows the full destinationLineSize is used so row padding is counted.
		if (byteIndex1 == 0 && byteIndex2 == this.lastDataByte && rowCount > 1) {
			res = this.destinationLineSize;
		} else {
			int components = this.srcBitsPerPixel / this.bitsPerSample;
			if (components > 1) {
				byteIndex2 = (x + w * this.srcBitsPerPixel - 1) / 8;
				// When the end byte recomputed from source bits is not the last byte of a
				// component group and is not the region's last source byte, one byte is taken off.
				if (byteIndex2 % components < components - 1 && byteIndex2 != this.lastSrcByte) {
					res--;
				}
			}
		}
		return res;
	}

	/**
	 * Returns a palette with at least 2^bitsPerSample entries, e.g. 256 for 8 bits; a smaller one
	 * is replaced by a new ArgbPalette with the old offsets at the front, so callers must use the
	 * return value.
	 */
	protected static app.forms.imaging.drawing.Segmented ensureCapacity(app.forms.imaging.drawing.Segmented palette, int bitsPerSample) {
		int cnt = Conversions.doubleToInt(MathUtils.power(2.0, bitsPerSample));
		int capacity = palette.getCount();
		if (capacity < cnt) {
			int[] oldArray = palette.getOffsets();
			int[] newArray = new int[cnt];
			System.arraycopy(oldArray, 0, newArray, 0, oldArray.length);
			palette = new app.forms.imaging.drawing.ArgbPalette(newArray);
		}
		return palette;
	}

	/**
	 * Planar form of convert: data holds one array per plane, the offset checks look only at
	 * data[0], and dataPlanesLineSize is the row step inside each plane.
	 */
	public int convertPlanar(app.forms.imaging.drawing.Rect2 region, byte[][] data, int dataOffset, byte[] outputData, int outputDataOffset, int dataPlanesLineSize) {
		if (this.initialized == false) {
			throw new XmpException("The color converter is not initialized.");
		}
		if (data == null) {
			throw new ArgumentNullException("data");
		}
		// The second test rejects offsets at or past the end of data[0], the third rejects
		// negative offsets.
		if (data.length == 0 || data[0].length - dataOffset <= 0 || data[0].length - dataOffset > data[0].length) {
			throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
		}
		if (outputData == null) {
			throw new ArgumentNullException("outputData");
		}
		if (outputData.length - outputDataOffset < 0 || outputData.length - outputDataOffset > outputData.length) {
			throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
		}
		int dstLength = 0;
		// Only the overlap of the initialized region and the request is converted; no overlap
		// returns 0.
		Rect2 r = Rect2.intersection(this.region, region);
		int width = r.getWidth();
		int height = r.getHeight();
		int x = r.getX();
		int regionX = region.getX();
		if (width > 0 && height > 0) {
			int startBit = x * this.srcBitsPerPixel;
			int offset = r.getTop() - region.getTop();
			// Byte distance within a source row from the request's first pixel to the overlap's
			// first pixel: with 24-bit pixels, regionX 2 and x 5 it is 15 - 6 = 9.
			int bytesOffset = (startBit / 8) - (regionX * this.srcBitsPerPixel / 8);
			int dataIndex = dataOffset + (offset * this.sourceLineSize) + bytesOffset;
			int linesize = this.bytesPerRow(startBit, width, height);
			this.interleavePlanes(r, data, dataIndex, startBit, width, height, outputData, outputDataOffset, linesize, dataPlanesLineSize);
			dstLength = linesize * height;
		}
		return dstLength;
	}

	/**
	 * Returns linesize * height, checking first that the output can hold that many bytes; e.g. 3
	 * rows of 12 bytes need 36 free bytes past outputDataOffset.
	 */
	public int convert(app.forms.imaging.drawing.Rect2 region, byte[] data, int dataOffset, byte[] outputData, int outputDataOffset) {
		if (this.initialized == false) {
			throw new XmpException("The color converter is not initialized.");
		}
		if (data == null) {
			throw new ArgumentNullException("data");
		}
		if (data.length - dataOffset <= 0 || data.length - dataOffset > data.length) {
			throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
		}
		if (outputData == null) {
			throw new ArgumentNullException("outputData");
		}
		if (outputData.length - outputDataOffset < 0 || outputData.length - outputDataOffset > outputData.length) {
			throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
		}
		Rect2 r = Rect2.intersection(this.region, region);
		int width = r.getWidth();
		int height = r.getHeight();
		int x = r.getX();
		int regionX = region.getX();
		int dstLength = 0;
		if (width > 0 && height > 0) {
			int startBit = x * this.srcBitsPerPixel;
			int offset = r.getTop() - region.getTop();
			int bytesOffset = (startBit / 8) - (regionX * this.srcBitsPerPixel / 8);
			int dataIndex = dataOffset + (offset * this.sourceLineSize) + bytesOffset;
			int linesize = this.bytesPerRow(startBit, width, height);
			dstLength = linesize * height;
			if (outputData.length - outputDataOffset < dstLength) {
				String message = StringUtils2.format("Not enough data to convert to, expected {0} bytes but got only {1} free bytes", dstLength, outputData.length - outputDataOffset);
				throw new ArgumentOutOfRangeException("outputData", message);
			}
			// dataIndex fills the firstBitIndex slot and startBit the lastBitIndex slot; the
			// subclass loops use the former as a byte offset into data.
			this.convertLine(data, dataIndex, startBit, width, height, outputData, outputDataOffset, linesize);
		}
		return dstLength;
	}

	/**
	 * Runs near the end of initialize, after every field is stored but before initialized is set;
	 * does nothing by default.
	 */
	protected void onInitialized() {

	}

	// Checks a new index map against the number of destination entries.
	protected final byte[] validateIndexMap(app.forms.imaging.shapes.ShapeMarker indexedConverter, app.forms.imaging.drawing.PixelFormat pixelFormat, app.forms.imaging.drawing.PixelFormat destinationPixelFormat, int mapLength, int bufferLength) {
		byte[] map = new byte[mapLength];
		if (indexedConverter == null) {
			throw new ArgumentNullException("indexedConverter");
		}
		// A null palette counts as 0, and 0 is accepted only when the default provider reports
		// licensed mode.
		int pValue = this.palette != null ? RenderDataParser.decodeInt(this.palette) : 0;
		if (pValue == 0) {
			if (ScalerFactory.defaultProvider() != LicenseMode.Licensed) {
				throw new ArgumentNullException("indexedConverter", "The custom converter cannot be used in non-licensed mode.");
			}
		}
		for (int i = 0; i < map.length; i++) {
			// Entries are read unsigned, 0..255, and each must be below bufferLength, else the
			// failing index is reported.
			if ((map[i] & 0XFF) >= bufferLength) {
				throw new ArgumentOutOfRangeException("indexedConverter", StringUtils2.concatAll("The converted value at map index ", IntConversions.formatInt(i), " is not valid since it goes out of destination entries range."));
			}
		}
		return map;
	}

	/**
	 * Stores geometry and formats, then checks that dstLineSize covers the region's destination
	 * bytes and lineSize covers srcWidth source pixels; either failure throws before the converter
	 * is marked initialized.
	 */
	public void initialize(int srcWidth, int srcHeight, int lineSize, app.forms.imaging.drawing.Segmented sourceBuffer, app.forms.imaging.drawing.PixelFormat pixelFormat, app.forms.imaging.drawing.Rect2 region, app.forms.imaging.drawing.Segmented destBuffer, app.forms.imaging.drawing.PixelFormat pixelFormat2, int dstLineSize, int destinationStride, app.forms.imaging.shapes.ShapeMarker alphaChannelConverter, app.forms.imaging.shapes.ShapeMarker indexedConverter, int transparency, Object palette) {
		this.width = srcWidth;
		this.height = srcHeight;
		this.sourceLineSize = lineSize;
		this.sourceFormat = pixelFormat;
		region.copyTo(this.region);
		this.destinationLineSize = dstLineSize;
		this.pixelFormat = pixelFormat2;
		this.bitsPerSample = pixelFormat2.getBitsPerPixel();
		this.srcBitsPerLine = this.region.getX() * this.bitsPerSample;
		this.lastBitIndex = this.region.getRight() * this.bitsPerSample - 1;
		this.firstByte = this.srcBitsPerLine / 8;
		int minLineSize = this.firstByte;
		this.lastBitByte = this.lastBitIndex / 8;
		// Destination bytes spanned by the region: x 2 and right 6 at 8 bits give bits 16..47,
		// bytes 2..5, so 4.
		int lineSize2 = this.lastBitByte - minLineSize + 1;
		this.palette = palette;
		if (dstLineSize < lineSize2) {
			throw new ArgumentOutOfRangeException("destinationLineSize", StringUtils2.concatAll("Expected at least ", IntConversions.formatInt(lineSize2), " bytes for the line size, otherwise the destination data does not fit."));
		}
		this.srcBitsPerPixel = pixelFormat.getBitsPerPixel();
		// Rounds bits up to whole bytes: 10 pixels of 4 bits need (40 + 7) / 8 = 5.
		int requiredLineSize = (this.srcBitsPerPixel * srcWidth + 7) / 8;
		if (lineSize < requiredLineSize) {
			throw new ArgumentOutOfRangeException("lineSize", StringUtils2.concatAll("Expected at least ", IntConversions.formatInt(requiredLineSize), " bytes for the line size, otherwise the source data does not fit."));
		}
		this.lastDataByte = (srcWidth * this.bitsPerSample - 1) / 8;
		this.lastSrcByte = (this.region.getRight() * this.srcBitsPerPixel - 1) / 8;
		this.pixelsPerByte = 8 / this.bitsPerSample;
		this.sourceBuffer = sourceBuffer;
		this.destBuffer = destBuffer;
		this.outputStride = destinationStride;
		this.alphaConverter = alphaChannelConverter;
		this.transparency = transparency;
		this.indexedConverter = indexedConverter;
		// If the hook throws, initialized stays false and every later conversion keeps failing.
		this.onInitialized();
		this.initialized = true;
	}

	/**
	 * Called by convert with the caller's data and by the base interleavePlanes with a scratch
	 * buffer; both pass height rows of width pixels and a destination row step of dstLineSize.
	 */
	protected abstract void convertLine(byte[] src, int firstBitIndex, int lastBitIndex, int width, int height, byte[] dst, int dstOffset, int dstLineSize);

	// Gathers the separate component planes into one interleaved buffer, then converts it.
	protected void interleavePlanes(app.forms.imaging.drawing.Rect2 region, byte[][] data, int dataIndex, int startBit, int width, int height, byte[] dst, int dstOffset, int dstLineSize, int planesLineSize) {
		int componentCount = this.sourceFormat.getComponentCount();
		int pixelsCount = this.sourceLineSize * height;
		// Scratch buffer shaped like interleaved source data, sourceLineSize bytes per row, so
		// convertLine can step rows as usual.
		byte[] unpacked = new byte[pixelsCount];
		int planesOffset = dataIndex;
		// Output position starts at the beginning of the scratch buffer, while planes are read
		// from dataIndex.
		int lineStart = 0;
		for (int i = 0; i < height; i++) {
			int pos = lineStart;
			for (int j = 0; j < width; j++) {
				for (int k = 0; k < componentCount; k++) {
					// Each pixel takes one byte from every plane in plane order: with three planes
					// and width 2 a row becomes p0[0], p1[0], p2[0], p0[1], p1[1], p2[1] from
					// planesOffset.
					unpacked[pos] = data[k][planesOffset + j];
					pos++;
				}
			}
			planesOffset += planesLineSize;
			lineStart += this.sourceLineSize;
		}
		// The interleaved rows are read back from the same start they were written to.
		this.convertLine(unpacked, 0, startBit, width, height, dst, dstOffset, dstLineSize);
	}
}
