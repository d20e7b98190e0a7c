/*
 * Turns rows of packed RGB pixels into fax-style run-length bit codes and writes them through a
 * BitOutputStream to the given writer. decodeInts picks a scheme from getBitDepth: 2 runs encode1D
 * over the whole buffer; 3 writes an EOL code before each row and mixes one-dimensional and
 * two-dimensional rows in blocks of getFrameSize rows; 4 codes rows two-dimensionally against a
 * reference line. encode1D and encode2D compare each pixel's weighted luminance with the level
 * held in lineTracker and close a run on every large jump; encode2D uses tryPassMode and
 * writeVerticalMode for its pass, vertical and horizontal codes. Row progress and reference arrays
 * live in fields, so a row may span several decodeInts calls.
 */
package app.forms.imaging.formats.common.tiff;

import app.forms.imaging.drawing.FlushableByteWriter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.core.internal.tiff.AbstractTiffDecoder;
import app.imaging.core.codecs.formats.raster.fax.BitOutputStream;
import app.imaging.core.codecs.formats.raster.fax.ContextTable;
import app.imaging.core.codecs.formats.raster.fax.DualStateModel;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.image.codec.tiff.fax.HuffmanTables;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.shapes.TiffDirectory;

public class FaxEncoder extends AbstractTiffDecoder
{
	/**
	 * Colour state shared by every path: getProbability gives the level pixels are compared with,
	 * getState picks the Huffman table, advance is called on each transition and reset at each row
	 * end.
	 */
	private final DualStateModel lineTracker;
	/**
	 * Run lengths of the previous row, used as the reference for two-dimensional rows.
	 */
	private int[] refLine;
	private int[] codingLine;
	/**
	 * Run still open when a call returns, so the next call continues it.
	 */
	private int runLength;
	/**
	 * Pixels consumed in the current row; reaching the width closes the row.
	 */
	private int columnCount;
	private int refPos;
	private BitOutputStream bitStream;
	/**
	 * Pixels encoded so far across calls; rowPos % width is the column and rowPos / width the row
	 * index.
	 */
	private int rowPos;
	/**
	 * Next write index into refLine for encode1D; reset to 0 at each row start.
	 */
	private int bitOffset2;
	private int pendingRun;

	public FaxEncoder(TiffDirectory tiffDirectory, int imageWidth, int imageHeight)
	{
		super(tiffDirectory, imageWidth, imageHeight);

		// The flag is true when the photometric interpretation tag is 0 (WhiteIsZero in TIFF).
		lineTracker = new DualStateModel(getBitsPerSample(), getOptions().getPhotometricInterpretation() == 0);
	}

	/**
	 * Returns the number of pixels consumed, which the caller adds to rowPos; when refPtr is set,
	 * each run length is stored from refIdx on and the end index is saved in bitOffset2.
	 */
	private int encode1D(int[] components, int srcOffset, int srcEnd, int width, BitOutputStream stream, int[] refPtr, int refIdx)
	{
		int threshold = lineTracker.getProbability();
		int localRun = runLength;
		for (int i = srcOffset; i < srcEnd; i++)
		{
			int pixel = components[i];
			// The weights sum to 100, so the gray level spans 0 to 25500. For example, white
			// 0xFFFFFF gives 25500, and against a level of 0 the difference of 25500 exceeds
			// 12750, which is half the range.
			int diff = ((pixel >> 16 & 255) * 30) + ((pixel >> 8 & 255) * 59) + ((pixel & 255) * 11) - threshold;
			if (diff < 0)
			{
				diff = -diff;
			}

			if (diff > 12750)
			{
				if (refPtr != null) // update reference array
				{
					refPtr[refIdx++] = localRun;
				}

				// The run so far is written before this pixel starts the new run.
				writeRun(stream, lineTracker.getState(), localRun);
				lineTracker.advance();
				threshold = lineTracker.getProbability();
				localRun = 0;
			}

			// Counting after the flush makes the new run start at 1 with this pixel.
			localRun++;
			columnCount++;
			if (columnCount == width) // end of scanline
			{
				if (refPtr != null) // update reference array
				{
					refPtr[refIdx++] = localRun;
				}

				// write the last run and close the line
				writeRun(stream, lineTracker.getState(), localRun);
				// The row is byte-aligned and finished before the colour reset, so each row starts
				// in the initial colour.
				stream.alignToByte();
				stream.finish();

				// reset the color state
				lineTracker.reset();
				threshold = lineTracker.getProbability();
				columnCount = localRun = 0;
			}
		}

		runLength = localRun;
		if (refPtr != null)
		{
			bitOffset2 = refIdx;
		}

		// Always the full span, since every pixel in the range is consumed.
		return srcEnd - srcOffset;
	}

	// writes pass codes while b2 lies before a1, then a vertical code if a1 is within 3 of b1;
	// returns true when the run pair has to be written in horizontal mode instead
	private static boolean tryPassMode(int consumed, int[] runPtr, int[] prevRun, int[] refLine, int[] refPos, BitOutputStream stream)
	{
		boolean isPassMode = false;
		int run = runPtr[0];

		// Column where the current run ends, i.e. its start plus its length.
		int referenceLevel = runPtr[0] + consumed;

		while (true)
		{
			// take the next run of the reference line
			if (refPos[0] < refLine.length)
			{
				prevRun[0] += refLine[refPos[0]++];
			}

			// step backwards from our pixel block search location till we pass our reference level
			while (prevRun[0] > consumed && refPos[0] > 2 && prevRun[0] - refLine[refPos[0] - 1] - refLine[refPos[0] - 2] > consumed)
			{
				// decrement position by one pixel pair
				prevRun[0] -= refLine[refPos[0] - 1] + refLine[refPos[0] - 2];
				refPos[0] -= 2;
			}

			// step forwards from reference level to find next position
			while (consumed > 0 && prevRun[0] <= consumed && refPos[0] < refLine.length - 1)
			{
				prevRun[0] += refLine[refPos[0]++]; // increment b1 by one pixel pair
				prevRun[0] += refLine[refPos[0]++];
			}

			int next = prevRun[0];
			if (refPos[0] < refLine.length)
			{
				next += refLine[refPos[0]];
			}

			// A reference run ending before referenceLevel yields a pass code; consumed moves to
			// that end and run shrinks by the skipped span.
			if (next < referenceLevel) // have we reached a suitable run
			{
				stream.writeBits(ContextTable.createAlt());
				run -= next - consumed;
				prevRun[0] = next;
				refPos[0]++;
				consumed = next;
			}
			else
			{
				break;
			}
		}

		// a1b1 <= 3
		int diff = prevRun[0] - referenceLevel;
		// With prevRun 20 and referenceLevel 22, diff is -2 and a vertical code for -2 is written;
		// with a diff of 5 the last reference step is undone and true is returned.
		if (diff < -3 || diff > 3)
		{
			prevRun[0] -= refLine[--refPos[0]];
			isPassMode = true;
		}
		else // we need to encode the delta value
		{
			stream.writeBits(ContextTable.fromIndex(diff));
		}

		// The shortened run goes back to the caller through the one-element array.
		runPtr[0] = run;
		return isPassMode;
	}

	/**
	 * Like encode1D, but each transition is coded relative to the reference runs; byteAlign
	 * controls whether a row end is padded to a byte before the stream is finished.
	 */
	private int encode2D(int[] components, int srcOffset, int srcEnd, int width, BitOutputStream stream, int[] refPtr, int[] refIdx, int[] refLine, int[] refPos, boolean byteAlign)
	{
		int prevColor = lineTracker.getProbability();
		int localRun = runLength;
		boolean isPassMode = false;
		int consumed = 0;
		for (int i = srcOffset; i < srcEnd; i++) // For each pixel
		{
			int pixel = components[i];
			int grayLevel = ((pixel >> 16 & 255) * 30) + ((pixel >> 8 & 255) * 59) + ((pixel & 255) * 11);
			int diff2 = MathUtils.absInt(grayLevel - prevColor);
			boolean transition = diff2 > 12750;

			if (transition) // Found color transition
			{
				if (refLine != null) // update reference array
				{
					refLine[refPos[0]++] = localRun;
				}

				// A pass result from the previous transition means this run pair goes out in
				// horizontal mode.
				if (isPassMode) // pending run pair goes out in horizontal mode
				{
					writeVerticalMode(stream, lineTracker, consumed, localRun);
					isPassMode = false;
				}
				else
				{
					// One-element arrays carry in-out values; the refPos field acts as the b1
					// position.
					int[] a1v = {localRun};
					int[] b_1v = {this.refPos};
					// columnCount - localRun is where the run began; for example, columnCount 40
					// and localRun 10 give 30.
					isPassMode = tryPassMode(columnCount - a1v[0], a1v, b_1v, refPtr, refIdx, stream);

					localRun = a1v[0];
					this.refPos = b_1v[0];

					if (isPassMode)
					{
						consumed = localRun;
					}
				}

				lineTracker.advance();
				prevColor = lineTracker.getProbability();
				localRun = 0;
			}

			localRun++;
			if (++columnCount == width)
			{
				if (refLine != null) // update reference array
				{
					refLine[refPos[0]++] = localRun;
				}

				// force finish run
				if (isPassMode)
				{
					writeVerticalMode(stream, lineTracker, consumed, localRun);
					isPassMode = false;
				}
				else
				{
					int[] a1v = {localRun};
					int[] b_1v = {this.refPos};
					isPassMode = tryPassMode(columnCount - a1v[0], a1v, b_1v, refPtr, refIdx, stream);

					localRun = a1v[0];
					this.refPos = b_1v[0];

					// A pending pair at row end is flushed with the colour advanced and a second
					// run of 0.
					if (isPassMode)
					{
						lineTracker.advance();
						writeVerticalMode(stream, lineTracker, localRun, 0);
					}
				}

				// reset the color state
				lineTracker.reset();
				prevColor = lineTracker.getProbability();

				// write eol
				if (byteAlign)
				{
					stream.alignToByte();
				}

				stream.finish();

				columnCount = 0;
				// Each row searches the reference from its start again.
				this.refPos = 0; // reset b1 position
				localRun = 0;
			}
		}

		runLength = localRun;

		return srcEnd - srcOffset;
	}

	/**
	 * The run is split into extended codes of extTab's length, then an optional shared makeup
	 * code, then a colour makeup, then a terminating code.
	 */
	private static void writeRun(BitOutputStream bitStream, int color, int runLengt)
	{
		int runLength = runLengt;
		int[] huffmanTable
				= color == 0
				? HuffmanTables.whiteRuns()
				: HuffmanTables.blackRuns();

		// extended table
		ContextTable extTab = ContextTable.fromArray(HuffmanTables.extendedRuns(), 12);
		while (runLength >= extTab.getShift())
		{
			runLength -= extTab.getShift();
			bitStream.writeBits(extTab);
		}

		// makeup
		if (runLength >= ContextTable.fromArray(HuffmanTables.extendedRuns(), 0).getShift())
		{
			ContextTable makeup = ContextTable.fromArray(HuffmanTables.extendedRuns(), (runLength >> 6) - 28);
			bitStream.writeBits(makeup);
			runLength -= makeup.getShift();
		}

		if (runLength >= ContextTable.fromArray(huffmanTable, 64).getShift())
		{
			// color-specific makeup code
			ContextTable makeup = ContextTable.fromArray(huffmanTable, (runLength >> 6) + 63);
			bitStream.writeBits(makeup);
			runLength -= makeup.getShift();
		}

		// terminating code
		ContextTable termRun = ContextTable.fromArray(huffmanTable, runLength);
		bitStream.writeBits(termRun);
	}

	/**
	 * Writes the default code, then the first run in the colour from nextState and the second in
	 * getState.
	 */
	private static void writeVerticalMode(BitOutputStream bitStream, DualStateModel buffer, int a1, int a2)
	{
		bitStream.writeBits(ContextTable.createDefault());

		// horizontal
		writeRun(bitStream, buffer.nextState(), a1);

		writeRun(bitStream, buffer.getState(), a2);
	}

	@Override
	public void decodeInts(int[] components, Rect2 area, FlushableByteWriter stream)
	{
		// This value is used as the row width in pixels throughout.
		int width = getBitsPerSample();
		if (bitStream == null)
		{
			// Created once and reused, so the bit position carries across calls.
			bitStream = new BitOutputStream(stream, width);
		}
		// Values 2, 3 and 4 are handled; any other value throws.
		int compression = getBitDepth(); // compression
		switch (compression)
		{
			case 2:
			{
				encode1D(components, 0, components.length, width, bitStream, null, 0);
				break;
			}
			case 3:
			{
				long options = getOptions().getT4Options();
				// T4Options bits: bit 0 selects 2D coding, bit 1 uncompressed mode, bit 2 fill
				// bits before EOL.
				boolean hasByteAlignRow = (options & 4) == 4;
				int optionsNDim = (int) (options & 1); // 2d option
				boolean hasUncompMode = (options & 2) == 2;

				// K factor: rows per block, the first of which is coded 1D.
				int height = 1; // 1D encoding
				if (optionsNDim == 1) // 2D encoding is active
				{
					height = getFrameSize(); // K factor
				}
				else if (hasUncompMode)
				{
					throw new NotSupportedException("The Uncompressed options are not supported by CCITT codec at the moment.");
				}

				for (int srcOffset = 0; srcOffset < components.length; ) // Encode rows
				{
					// Stops at the end of the current row; with width 100 and rowPos 250, srcEnd
					// is srcOffset + 50.
					int srcEnd = MathUtils.minInt(components.length, srcOffset + width - rowPos % width);

					if (rowPos % width == 0) // Begin new row
					{
						// fill bits so the eol ends on a byte boundary
						if (hasByteAlignRow)
						{
							// Fill count is (position % 8) - 4 wrapped into 0..7; position 13
							// gives 1, position 10 gives 6.
							int align = (bitStream.getBitPosition() % 8) - 4;
							if (align < 0)
							{
								align += 8;
							}

							// align command
							ContextTable marker = new ContextTable();
							marker.setScale(0);
							marker.setCount(align);
							bitStream.writeBits(marker);
						}

						// write eol
						ContextTable eol = new ContextTable();
						eol.setScale(1);
						eol.setCount(12);

						if (optionsNDim == 1)
						{
							// In 2D mode the scale 1 becomes 2, or 3 on a block's first row, and
							// the count becomes 13, adding one tag bit.
							eol.setScale(eol.getScale() << 1);

							if ((rowPos / width) % height == 0) // 1d encoding mode
							{
								eol.setScale(eol.getScale() + 1);
							}

							eol.setCount(eol.getCount() + 1);
						}

						bitStream.writeBits(eol);

						// reset the reference line position
						bitOffset2 = 0;
					}

					// With width 100 and height 4, rowPos % 400 below 100 is 1D, below 300 is 2D
					// with codingLine recorded, and the rest is 2D unrecorded.
					if (rowPos % (width * height) < width) // Encode 1D line
					{
						if (rowPos % width == 0) // reset line
						{
							refLine = new int[width + 1];
						}

						rowPos += encode1D(components, srcOffset, srcEnd, width, bitStream, refLine, bitOffset2);
					}
					else if (rowPos % (width * height) < width * (height - 1)) // Encode 2D line
					{
						if (rowPos % width == 0) // reset line
						{
							codingLine = new int[width + 1];
							pendingRun = 0;
						}
						int[] bo = {bitOffset2};
						int[] pr = {pendingRun};
						rowPos += encode2D(components, srcOffset, srcEnd, width, bitStream, refLine, bo, codingLine, pr, true);
						bitOffset2 = bo[0];
						pendingRun = pr[0];

						// The row just coded becomes the reference for the next row.
						refLine = codingLine;
					}
					else // Encode 2D line
					{
						int[] bo = {bitOffset2};
						int[] pr = {pendingRun};
						rowPos += encode2D(components, srcOffset, srcEnd, width, bitStream, refLine, bo, null, pr, true);
						bitOffset2 = bo[0];
						pendingRun = pr[0];
					}

					srcOffset = srcEnd;
				}

				break;
			}
			case 4:
			{
				int height = getFrameSize();
				int blockSize = width * height;
				int lastRow = getPixelCount() - 1;
				int codedSize = width * (height - 1);

				for (int srcOffset = 0; srcOffset < components.length; ) // Encode rows
				{
					if (rowPos % width == 0) // reset the reference line position
					{
						bitOffset2 = 0;
					}

					int srcEnd = MathUtils.minInt(components.length, srcOffset + width - rowPos % width);

					// At each block start the reference is one run covering the whole row.
					if (rowPos % blockSize == 0) // reference line made of a single run over the whole row
					{
						refLine = new int[1];
						refLine[0] = width;
					}

					// The last image row and each block's final row are coded without recording a
					// new reference.
					if (rowPos < lastRow * width && rowPos % blockSize < codedSize) // Encode 2D line
					{
						if (rowPos % width == 0) // reset line
						{
							codingLine = new int[width + 1];
							pendingRun = 0;
						}
						int[] bo = {bitOffset2};
						int[] pr = {pendingRun};
						rowPos += encode2D(components, srcOffset, srcEnd, width, bitStream, refLine, bo, codingLine, pr, false);
						bitOffset2 = bo[0];
						pendingRun = pr[0];

						refLine = codingLine;
					}
					else // Encode 2D line
					{
						int[] bo = {bitOffset2};
						int[] pr = {pendingRun};
						rowPos += encode2D(components, srcOffset, srcEnd, width, bitStream, refLine, bo, null, pr, true);
						bitOffset2 = bo[0];
						pendingRun = pr[0];
					}

					srcOffset = srcEnd;
				}

				break;
			}
			default:
				throw new ArgumentOutOfRangeException(StringUtils2.format("Compression {0} is not supported", getBitDepth()));
		}
	}

	@Override
	public void decodeBytes(byte[] pixels, Rect2 area, FlushableByteWriter stream, RenderSettings settings)
	{
		// Only the int-pixel path is implemented.
		throw new NotImplementedException();
	}
}
