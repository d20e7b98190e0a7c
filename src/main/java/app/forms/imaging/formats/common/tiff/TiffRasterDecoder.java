/*
 * Converts ARGB int pixels into the packed sample bytes of a TIFF strip layout and streams them to
 * a FlushableByteWriter. createDecoder picks a PixelDecoder subclass from the directory's bits per
 * sample, photometric value and predictor. PixelDecoder.decode runs a shared block loop for chunky
 * or planar configuration, and each pass calls the subclass's processPixels to fill buffer from
 * byteOffset and bitOffset. When the buffer is full or a block of rows is done, the filled bytes
 * are written. At the end of a block the writer is also moved on by that block's row count and
 * samplesLeft is refilled. Differencing variants keep the last written values between calls and
 * zero them at each row or block end, so pixels must arrive in order.
 */
package app.forms.imaging.formats.common.tiff;

import static app.forms.common.runtime.interop.system.core.MathUtils.minInt;
import static app.forms.common.runtime.interop.system.core.MathUtils.minLong;
import static app.forms.common.runtime.interop.system.core.StringUtils2.appendInt;
import static app.forms.common.runtime.interop.system.core.StringUtils2.concat;
import static app.forms.common.runtime.interop.system.core.StringUtils2.format;
import static java.lang.System.arraycopy;

import app.forms.runtime.platform.io.AbstractStream;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.shapes.TiffDirectory;
import app.forms.core.imaging.codecs.tiff.color.YCbCrTableConverter;
import app.forms.imaging.core.internal.tiff.AbstractTiffDecoder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import imaging.sdk.core.framework.internal.shared.processing.BitCopy;
import imaging.sdk.core.framework.internal.shared.processing.CachedIndexReader;
import imaging.sdk.core.framework.internal.shared.processing.IccProfile;
import imaging.sdk.core.framework.internal.shared.processing.ColorProfiles;
import app.forms.imaging.fileformats.internal.subsampling.SubsamplingBase;
import app.lib.core.media.color.icc.transform.ColorTransform;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.format.internal.streams.ScanlineListener;
import app.forms.imaging.drawing.ArgbPalette;
import app.forms.imaging.drawing.CacheFactory;
import app.forms.imaging.drawing.FlushableByteWriter;
import app.forms.imaging.drawing.Segmented;

/**
 * Holds the factory and the pixel-packing classes; its own constructor only forwards to
 * AbstractTiffDecoder.
 */
public abstract class TiffRasterDecoder extends AbstractTiffDecoder
{
	/**
	 * The TIFF ColorMap holds all red, then all green, then all blue 16-bit values; each entry
	 * keeps its high byte. A missing map gives null.
	 */
	private static Segmented colorMapPalette(int[] map)
	{
		if (map == null)
			return null;
		int count = map.length / 3;
		int[] argb = new int[count];
		// Example: a 768-entry map gives 256 colours; entry 5 takes map[5], map[261] and map[517],
		// each shifted right by 8, so a red of 0xFF00 becomes 0xFF; alpha is always forced to
		// 0xFF.
		for (int i = 0; i < count; i++)
			argb[i] = 0xFF000000 | (map[i] >> 8 & 0xFF) << 16 | (map[count + i] >> 8 & 0xFF) << 8 | (map[2 * count + i] >> 8 & 0xFF);
		return new ArgbPalette(argb, true);
	}

	protected TiffRasterDecoder(TiffDirectory directory, int width, int height)
	{
		super(directory, width, height);
	}

	/**
	 * Chooses the packer from the sample layout. One sample uses a palette: the ColorMap for
	 * photometric 3, a generated gray or two-entry palette otherwise. Three samples of 8 or 16
	 * bits pick the RGB or YCbCr classes, four samples with photometric 5 pick CMYK, and four or
	 * more equal 8- or 16-bit samples pick the RGBA classes. Predictor 2 selects the differencing
	 * variants. Any layout with no match ends in an ArgumentException that lists the bit counts,
	 * such as "Unsupported bits per sample 12, 12, 12 count."
	 */
	protected static PixelDecoder createDecoder(TiffDirectory directory, int width, int height, int encodingRowsPerBlock)
	{
		PixelDecoder decoder = null;
		int predictor = directory.getPredictor();
		int[] bitsPerSample = directory.getBitsPerSample();
		int totalBitsPerSample = directory.getTotalBitsPerPixel();
		if (bitsPerSample == null)
			throw new ArgumentException("The bits per sample are not specified");

		int photoInterp = directory.getPhotometricInterpretation();

		if (bitsPerSample.length == 1)
		{
			Segmented palette = colorMapPalette(directory.getColorMap());
			// Photometric 3 needs the ColorMap. For any other value, 16, 8, 4 and 1 bits replace
			// whatever map was read with a generated palette below; other widths keep it and fail
			// later as unsupported.
			if (photoInterp == 3 && palette == null)
				throw new ArgumentException("The palette is not defined for palettized tiff image.");

			if (photoInterp != 3)
			{
				switch (bitsPerSample[0])
				{
					case 16:
					case 8:
						// 16-bit samples share the 8-bit gray palette; the flag passed is whether
						// photometric is 0.
						palette = CacheFactory.createGrayscale8(photoInterp == 0);
						break;
					case 4:
						palette = CacheFactory.createGrayscale4(photoInterp == 0);
						break;
					case 1:
						// Palette1Decoder sets a bit when the reader yields 1, so this order
						// decides which of the two entries becomes a set bit; photometric 1 gets
						// the reversed order.
						if (photoInterp != 1)
							palette = new ArgbPalette(new int[] { IccProfile.noColor(), IccProfile.alphaMask() });
						else
							palette = new ArgbPalette(new int[] { IccProfile.alphaMask(), IccProfile.noColor() });
						break;
				}
			}
			// With predictor 2, any width other than 8 or 16 leaves decoder null and reaches the
			// unsupported exception. DeltaPalette8Decoder takes no rows-per-block argument because
			// it always works one row per block.
			if (predictor == 2)
			{
				// horizontal differencing is used for 8 and 16 bits per sample
				// only.
				if ((bitsPerSample[0] & 0xFFFF) == 8)
					decoder = new DeltaPalette8Decoder(directory, width, height, palette);
				else if ((bitsPerSample[0] & 0xFFFF) == 16)
					decoder = new DeltaPalette16Decoder(directory, width, height, encodingRowsPerBlock, palette);
			}
			else
			{
				switch (bitsPerSample[0])
				{
					case 16:
						// A ColorMap index is written as is, while gray values go to
						// ShiftedPalette16Decoder, which scales them up to fill the 16-bit range.
						if (photoInterp == 3)
							decoder = new Palette16Decoder(directory, width, height, encodingRowsPerBlock, palette);
						else
							decoder = new ShiftedPalette16Decoder(directory, width, height, encodingRowsPerBlock, palette);
						break;
					case 8:
						decoder = new Palette8Decoder(directory, width, height, encodingRowsPerBlock, palette);
						break;
					case 4:
						decoder = new Palette4Decoder(directory, width, height, encodingRowsPerBlock, palette);
						break;
					case 1:
						decoder = new Palette1Decoder(directory, width, height, encodingRowsPerBlock, palette);
						break;
				}
			}
		}
		else if (bitsPerSample.length == 3)
		{
			// All three counts must be 8; the 0xFFFF mask keeps only the low 16 bits of each
			// entry.
			if (((bitsPerSample[0] & 0xFFFF) == 8) && ((bitsPerSample[1] & 0xFFFF) == 8) && ((bitsPerSample[2] & 0xFFFF) == 8))
			{
				if (photoInterp == 2)
				{
					// With predictor 2, RGB differences are written without alpha; without it,
					// colour is multiplied by alpha and alpha is dropped. Photometric values other
					// than 2 and 6 leave decoder null.
					decoder = predictor == 2
								  ? new Rgb24Decoder(directory, width, height)
								  : new AlphaPremultipliedFloatDecoder(directory, width, height, encodingRowsPerBlock);
				}
				else if (photoInterp == 6)
				{
					// YCbCrDecoder always uses one row per block and the total bits per pixel; the
					// opaque variant uses the caller's rows per block and fixes 24 bits.
					decoder = predictor == 2
								  ? new YCbCrDecoder(width, height, totalBitsPerSample, directory)
								  : new YCbCrOpaqueDecoder(width, height, encodingRowsPerBlock, directory);
				}
			}
			else if (((bitsPerSample[0] & 0xFFFF) == 16) && ((bitsPerSample[1] & 0xFFFF) == 16) && ((bitsPerSample[2] & 0xFFFF) == 16))
			{
				if (photoInterp == 2)
				{
					// Only photometric 2 is handled for 16-bit RGB; each pixel takes six bytes in
					// both variants.
					decoder = predictor == 2
								  ? new Rgb48Decoder(directory, width, height, encodingRowsPerBlock)
								  : new Rgb48DirectDecoder(directory, width, height, encodingRowsPerBlock);
				}
			}
		}
		else if (bitsPerSample.length == 4 && photoInterp == 5)
		{
			// CmykDecoder always writes four bytes per pixel, and the directory's extra-sample
			// count is set to 0 before it is built.
			directory.setExtraSamples(0);
			decoder = new CmykDecoder(directory, width, height, encodingRowsPerBlock);
		}
		else if (bitsPerSample.length >= 4)
		{
			// The two scans below cannot both succeed, since a layout that is all 8 bits is not
			// all 16, so at most one of them sets decoder.
			boolean equalBits = true;
			for (int i : bitsPerSample)
			{
				if ((i & 0xFFFF) != 8)
				{
					equalBits = false;
					break;
				}
			}
			if (equalBits)
			{
				if (predictor == 2)
				{
					// totalBitsPerSample becomes the bits per pixel of the block buffer, and the
					// sample count becomes the byte stride between pixels.
					decoder = new StridedRgba32Decoder(directory, width, height, totalBitsPerSample, bitsPerSample.length);
				}
				else
					decoder = new Argb32Decoder(directory, width, height, encodingRowsPerBlock, bitsPerSample.length, totalBitsPerSample);
			}
			equalBits = true;
			for (int i : bitsPerSample)
			{
				if ((i & 0xFFFF) != 16)
				{
					equalBits = false;
					break;
				}
			}
			if (equalBits)
			{
				if (predictor == 2)
				{
					decoder = new RgbaDecoder(directory, width, height, encodingRowsPerBlock, totalBitsPerSample, bitsPerSample.length);
				}
				else
				{
					// The two RGBA constructors take the sample count and total bits in opposite
					// orders; both get the count as stride and the total as bits per pixel.
					decoder = new RgbaPremultipliedDecoder(directory, width, height, encodingRowsPerBlock, bitsPerSample.length, totalBitsPerSample);
				}
			}
		}
		if (decoder == null)
		{
			// Builds the message by appending each count with ", " between them.
			String unsupportedStr = "Unsupported bits per sample ";
			for (int i = 0; i < bitsPerSample.length; i++)
			{
				unsupportedStr = appendInt(unsupportedStr, bitsPerSample[i]);
				if (i < bitsPerSample.length - 1)
				{
					unsupportedStr = concat(unsupportedStr, ", ");
				}
			}
			unsupportedStr = concat(unsupportedStr, " count.");
			throw new ArgumentException(unsupportedStr);
		}
		return decoder;
	}

	/**
	 * Block engine: a subclass writes one pixel's samples into buffer at byteOffset, and at
	 * bitOffset for sub-byte widths. This class decides how many pixels each call gets, when the
	 * buffer is written out and when a block of rows ends.
	 */
	public static abstract class PixelDecoder
	{
		/**
		 * Bits one pixel takes in buffer, used to work out how many more pixels still fit.
		 */
		private int bitsPerSample;
		protected int width;
		/**
		 * Rows per written block; configure forces it to 1 when a row does not end on a byte
		 * boundary.
		 */
		private int rowsPerBlock;
		/**
		 * Rows not yet written; it drops by the block size after every finished block.
		 */
		private int pendingRows;
		/**
		 * Pixels still owed to the current block. Row-resetting subclasses read it inside
		 * processPixels, before decodeChunky subtracts the call's count.
		 */
		protected long samplesLeft;
		/**
		 * Next free bit in buffer[byteOffset], counted from 7 (most significant) downward; 7 means
		 * that byte is still untouched.
		 */
		protected int bitOffset;
		protected int byteOffset;
		protected byte[] buffer;
		protected TiffDirectory directory;
		/**
		 * When set, each written block is first run through SubsamplingBase.
		 */
		private boolean subsampled;

		protected PixelDecoder(TiffDirectory directory, int width, int height, int rowsPerBlock, int bitsPerSample)
		{
			this.directory = directory;
			// Subsampling applies to photometric 6 unless compression is 7 or 6.
			this.subsampled = directory.getPhotometricInterpretation() == 6 && this.directory.getCompression() != 7
							  && this.directory.getCompression() != 6;
			configure(width, height, rowsPerBlock, bitsPerSample);
		}

		/**
		 * Dispatches on PlanarConfiguration: 1 goes to the chunky path and 2 to the planar path;
		 * any other value returns without writing anything.
		 */
		public void decode(int[] pixeldata, FlushableByteWriter partialDataWriter)
		{
			switch (this.directory.getPlanarConfiguration())
			{
				case 1:
					this.decodeChunky(pixeldata, partialDataWriter);
					break;
				case 2:
					this.decodePlanar(pixeldata, partialDataWriter);
					break;
			}
		}

		/**
		 * Same dispatch for byte input, which reaches processBytes. The base processBytes throws
		 * NotImplementedException, so only subclasses that override it accept bytes.
		 */
		public void decode(byte[] bytes, FlushableByteWriter partialDataWriter)
		{
			switch (this.directory.getPlanarConfiguration())
			{
				case 1:
					this.decodeChunky(bytes, partialDataWriter);
					break;
				case 2:
					this.decodePlanar(bytes, partialDataWriter);
					break;
			}
		}

		/**
		 * Packs all samples of a pixel together and runs the block loop until the input, the
		 * buffer room or the image rows run out. The input array holds every pixel in order, and
		 * processed is the index of the next pixel to hand on.
		 */
		private void decodeChunky(Object pixeldata, FlushableByteWriter partialDataWriter)
		{
			int[] intPixels = Conversions.castNullable(pixeldata, int[].class);
			byte[] bytePixels = Conversions.castNullable(pixeldata, byte[].class);

			// At least one typed view of the input must exist, or nothing can be packed.
			if (bytePixels == null && intPixels == null)
				throw new ArgumentNullException("ConvertChunkyData - Input pixels is null");

			// Upper bound on the pixels this call can consume.
			int samples = bytePixels == null ? intPixels.length : bytePixels.length;
			long bufferLength = buffer.length;
			int refBitsPerSample = directory.getBitsPerSample()[0] & 0xFFFF;
			int byteOrder = directory.getByteOrder();
			// Each pass gets as many pixels as still fit in buffer and still belong to the block,
			// capped by the input left. Example: width 10, 8 bits and 2 rows per block give a
			// 20-byte buffer; 25 input pixels go as 20 (a full block, written), then 5.
			long samplesToProcess = clampToRemaining(samples);
			for (long processed = 0; samplesToProcess > 0; processed += samplesToProcess, samplesToProcess =
																										  clampToRemaining(samples
																															   - processed))
			{
				if (intPixels != null)
					processPixels(intPixels, (int) processed, (int) samplesToProcess);
				else
					processBytes(bytePixels);

				// The subclass has already used samplesLeft for row detection; only now is it
				// reduced.
				samplesLeft = samplesLeft - samplesToProcess;
				int startOffset = this.byteOffset;
				// Free bits after this pass. Example: a 5-byte buffer at byteOffset 4 with
				// bitOffset 3 leaves 8 - 4 = 4 bits, room for one more 4-bit pixel.
				long bufferLeft = (bufferLength - startOffset) * 8 - (7 - bitOffset);
				long atLeastLeft = bufferLeft / bitsPerSample;

				// Write out when the block is finished or the buffer cannot take even one more
				// pixel.
				if (samplesLeft == 0 || atLeastLeft == 0)
				{
					// If we are done with the whole block, make sure we will eventually
					// skip remaining bits and align at the byte boundary.
					if (samplesLeft == 0 && bitOffset != 7)
					{
						// A partly filled last byte is counted in the output, so the next block
						// starts on a byte boundary.
						startOffset = ++this.byteOffset;
					}

					// if not we need to keep the value of the partial oct
					// last row.
					byte[] pixelData = this.buffer;
					// Only the bytes filled so far are written, not the whole buffer.
					int dataLength = this.byteOffset;

					if (subsampled)
					{
						// The converter is sized to width by (pixels this pass / width) rows;
						// integer division drops any partial row, e.g. 25 pixels at width 10 count
						// as 2 rows.
						int blockWidth = width;
						int blockHeight = (int) (samplesToProcess / blockWidth);
						SubsamplingBase converter = (SubsamplingBase) SubsamplingBase.createPixelConverter(directory, blockWidth, blockHeight);
						pixelData = converter.expand(this.buffer);
						dataLength = pixelData.length;
					}
					// Subclasses write 16-bit values high byte first; for byte order 0x4949 every
					// byte pair is swapped before the write.
					if ((refBitsPerSample == 16) && byteOrder == 0x4949)
					{
						for (int idx = 0; idx < dataLength; idx = idx + 2)
						{
							byte temp;
							temp = pixelData[idx];
							pixelData[idx] = pixelData[idx + 1];
							pixelData[idx + 1] = temp;
						}
					}

					// send the completed row to the writer
					partialDataWriter.write(pixelData, dataLength);

					// seek to line start for current processing row (or next row)
					if (samplesLeft == 0)
					{
						// blockSize is the number of rows just finished; the last block can be
						// shorter, e.g. 10 rows in blocks of 4 give 4, 4 and 2. samplesLeft
						// becomes 0 once pendingRows reaches 0, which stops the loop.
						int blockSize = minInt(this.pendingRows, rowsPerBlock);
						partialDataWriter.seek(blockSize);
						this.pendingRows = this.pendingRows - blockSize;
						this.samplesLeft = width * minInt(this.pendingRows, rowsPerBlock);
						// The next block starts at the top bit of a fresh byte.
						this.bitOffset = 7;
					}

					else if (this.byteOffset > 0 && this.byteOffset < bufferLength)
					{
						// We have only partially used the last byte in the buffer so
						// copy it in the
						// beginning of the buffer and start filling from the appropriate
						// bit.
						if (this.bitOffset < 7)
						{
							// The unfinished byte moves to index 0 so the next pass keeps filling
							// it from bitOffset. Its earlier bits survive because the 1- and 4-bit
							// packers read the existing byte and change only their own bits.
							this.buffer[0] = this.buffer[this.byteOffset];
						}
					}

					// Every write path restarts filling at the front of buffer.
					this.byteOffset = 0;
				}
			}
		}

		/**
		 * Returns the smallest of desired, the pixels that fit in the free bits of buffer, and
		 * samplesLeft. Example: 20 free bits at 4 bits per pixel allow 5.
		 */
		private long clampToRemaining(long desired)
		{
			long bufferLeftBits = (((long) buffer.length - this.byteOffset) << 3) - (7 - bitOffset);
			return minLong(minLong(desired, bufferLeftBits / bitsPerSample), samplesLeft);
		}

		/**
		 * Sets the block geometry and allocates buffer for one block. decodePlanar calls it again
		 * for each slice, so it also restores bitOffset, pendingRows and samplesLeft.
		 */
		private void configure(int width, int height, int rowsPerBlock, int bitsPerSample)
		{
			this.bitOffset = 7;
			this.bitsPerSample = bitsPerSample;
			this.width = width;
			this.pendingRows = height;
			// A row that ends mid-byte, such as width 3 at 1 bit (3 bits), limits the block to one
			// row. Each block then starts on a byte boundary after decodeChunky pads the last
			// byte.
			this.rowsPerBlock = rowsPerBlock;
			// Process the whole blocks by row blocks
			if (width * bitsPerSample % 8 != 0)
			{
				// We don't have full rows in one block (some bits are left for the
				// next row)
				this.rowsPerBlock = 1;
			}

			// One block's pixel count; the check below stops it at 2^32 - 1.
			this.samplesLeft = (long) width * this.rowsPerBlock;
			if (this.samplesLeft >= 4294967295L)
			{
				throw new ArgumentException(format("The total count of pixels can't exceed {0}", 4294967295L));
			}

			// Rows are rounded up to whole bytes, then multiplied by the rows per block. Example:
			// width 10 at 4 bits is 40 bits, so 5 bytes, times 8 rows gives 40 bytes.
			long bufferLength = (width * bitsPerSample + 7) / 8 * this.rowsPerBlock;
			if (bufferLength > 4294967295L)
			{
				throw new ArgumentException(format("The total buffer lenght {0} exceeds {1} bytes.", bufferLength, 4294967295L));
			}
			this.buffer = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, bufferLength);
			// Rejects a buffer that cannot hold even one pixel.
			if ((buffer.length * 8) / bitsPerSample == 0)
			{
				throw new ArgumentException("The buffer allocated is too small. Cannot continue execution.");
			}
		}

		/**
		 * Doubles 1 until it reaches or passes value and counts the steps, which gives the ceiling
		 * of log2: 255 and 256 both give 8, 257 gives 9, and 0 or 1 give 0.
		 */
		protected static int ceilLog2(int value)
		{
			int result = 0;
			int i = 1;
			while (i < value)
			{
				i = i << 1;
				result++;
			}
			if (i == value)
			{
				return result;
			}
			else
			{
				return result;
			}
		}

		/**
		 * Writes each sample slice as a separate pass over the same input. For every slice it
		 * restores the geometry saved at entry, resets the ScanlineListener, and packs full pixels
		 * as the chunky path does. On each write it then extracts only that slice's bits.
		 */
		private void decodePlanar(Object pixeldata, FlushableByteWriter partialDataWriter)
		{
			if (partialDataWriter == null)
			{
				throw new ArgumentNullException("partialDataWriter");
			}

			int[] intPixels = Conversions.castNullable(pixeldata, int[].class);
			byte[] bytePixels = Conversions.castNullable(pixeldata, byte[].class);

			if (bytePixels == null && intPixels == null)
				throw new ArgumentNullException("ConvertPlanarData - Input pixels is null");

			// Planar output needs the writer to also be a ScanlineListener; a plain writer is
			// rejected, and the message carries the compression value.
			ScanlineListener partialDataProcessor = Conversions.castNullable(partialDataWriter, ScanlineListener.class);
			if (partialDataProcessor == null)
			{
				throw new ArgumentException(
					format("Processing of image data with planar configuration isn't supported for compression={0}",
						   directory.getCompression()));
			}
			// The block settings are saved first because the block loop changes pendingRows and
			// samplesLeft; each slice restarts from these values.
			int encodingBitsPerSample = bitsPerSample;
			int encodingWidth = width;
			int encodingRowsPerBlock = rowsPerBlock;
			int encodingPendingRows = pendingRows;
			int sampeSliceCount = this.directory.getBitsPerSample().length;
			int totalBitsPerPixel = this.directory.getTotalBitsPerPixel();
			int byteOrder = this.directory.getByteOrder();
			// Holds one slice of a full buffer. Example: 8-bit RGB at width 100 fills 300 bytes,
			// so each of the 3 slices gets 100.
			byte[] workBuffer = new byte[(this.buffer.length / sampeSliceCount)];
			int workingOffset = 0;
			for (int sampleSlice = 0; sampleSlice < sampeSliceCount; ++sampleSlice)
			{
				// The width of this slice, which may differ from the other slices.
				int refBitsPerSample = this.directory.getBitsPerSample()[sampleSlice] & 0xFFFF;
				// configure also allocates a fresh buffer for each slice.
				configure(encodingWidth, encodingPendingRows, encodingRowsPerBlock, encodingBitsPerSample);
				partialDataProcessor.reset();

				int samples;
				if (intPixels == null)
					samples = bytePixels.length;
				else
					samples = intPixels.length;
				long bufferLength = this.buffer.length;
				long samplesToProcess = clampToRemaining(samples);
				for (long processed = 0; samplesToProcess > 0; processed += samplesToProcess, samplesToProcess =
																											  clampToRemaining(samples
																																   - processed))
				{
					if (intPixels != null)
						processPixels(intPixels, (int) processed, (int) samplesToProcess);
					else
						processBytes(bytePixels);

					samplesLeft = samplesLeft - samplesToProcess;
					int startOffset = this.byteOffset;
					long bufferLeft = (bufferLength - startOffset) * 8 - (7 - bitOffset);
					long atLeastLeft = bufferLeft / bitsPerSample;

					if (samplesLeft == 0 || atLeastLeft == 0)
					{
						// If we are done with the whole block, make sure we will eventually
						// skip remaining bits and align at the byte boundary.
						if (samplesLeft == 0 && bitOffset != 7)
						{
							startOffset = ++this.byteOffset;
						}

						// Each pixel in buffer takes totalBitsPerPixel bits, so copying
						// refBitsPerSample bits per pixel packs one slice's samples together.
						// Example: with 24-bit pixels and a start of 8, bits 8-15, 32-39 and so on
						// land in consecutive bytes.
						int inputbit = workingOffset;
						int outputbit = 0;
						for (int i = 0; i < samplesToProcess; i++)
						{
							BitCopy.copyBits(this.buffer, inputbit, workBuffer, outputbit, refBitsPerSample);
							inputbit = inputbit + totalBitsPerPixel;
							outputbit = outputbit + refBitsPerSample;
						}

						workingOffset = workingOffset + refBitsPerSample;
						// The slice bytes, rounded up; 3 pixels at 1 bit give 1 byte.
						int bufferSize = (int) ((refBitsPerSample * samplesToProcess + 7) / 8);
						byte[] pixelData = workBuffer;
						int dataLength = bufferSize;
						// When subsampling applies, only slices 1 and 2 are downsampled; slice 0
						// is written at full size.
						if (subsampled && (sampleSlice == 1 || sampleSlice == 2))
						{
							int blockWidth = width;
							int blockHeight = (int) (samplesToProcess / blockWidth);
							SubsamplingBase converter = new SubsamplingBase(directory, blockWidth, blockHeight);
							pixelData = converter.downsample(workBuffer);
							dataLength = pixelData.length;
						}

						// Same byte-pair swap as the chunky path, applied to this slice's bytes
						// only.
						if ((refBitsPerSample == 16) && byteOrder == 0x4949)
						{
							for (int idx = 0; idx < dataLength; idx = idx + 2)
							{
								byte temp;
								temp = pixelData[idx];
								pixelData[idx] = pixelData[idx + 1];
								pixelData[idx + 1] = temp;
							}
						}

						// send the completed row to the writer
						partialDataWriter.write(pixelData, dataLength);

						// seek to line start for current processing row (or next row)
						if (samplesLeft == 0)
						{
							// Same block change as the chunky path, done once per slice.
							int blockSize = minInt(this.pendingRows, rowsPerBlock);
							partialDataWriter.seek(blockSize);
							this.pendingRows = this.pendingRows - blockSize;
							this.samplesLeft = width * minInt(this.pendingRows, rowsPerBlock);
							this.bitOffset = 7;
						}

						else if (this.byteOffset > 0 && this.byteOffset < bufferLength)
						{
							// We have only partially used the last byte in the buffer so
							// copy it in the
							// beginning of the buffer and start filling from the appropriate
							// bit.
							if (this.bitOffset < 7)
							{
								// Keeps the unfinished byte at the front, as in the chunky path.
								this.buffer[0] = this.buffer[this.byteOffset];
							}
						}

						this.byteOffset = 0;
					}
				}
			}
		}

		/**
		 * Packs count pixels from pixels[offset] on into buffer, starting at byteOffset (and
		 * bitOffset where used), and leaves those fields at the next free position. The caller
		 * sizes count so that buffer never overflows.
		 */
		protected abstract void processPixels(int[] pixels, int offset, int count);

		/**
		 * Byte input is refused unless a subclass overrides this.
		 */
		protected void processBytes(byte[] pixels)
		{
			throw new NotImplementedException();
		}
	}

	/**
	 * Writes gray palette indices as 16-bit values, high byte first, scaled so the largest index
	 * reaches the top bits.
	 */
	static final class ShiftedPalette16Decoder extends PixelDecoder
	{
		private final CachedIndexReader reader;

		public ShiftedPalette16Decoder(TiffDirectory directory, int width, int height, int rowsPerBlock, Segmented palette)
		{
			super(directory, width, height, rowsPerBlock, 16);
			if (palette == null)
			{
				throw new ArgumentNullException("palette");
			}
			this.reader = new CachedIndexReader(palette);
		}

		@Override
		protected final void processPixels(int[] pixelData, int sourceIndex, int samplesToProcess)
		{
			CachedIndexReader tempReader = reader;
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			int pixelMaxIndex = tempReader.getCount() - 1;
			// Example: a 256-entry palette has a top index of 255, ceilLog2(255) is 8 and shift is
			// 8, so index 255 becomes 0xFF00.
			int shift = 16 - ceilLog2(pixelMaxIndex);
			for (int sample = 0; sample < samplesToProcess; sample++)
			{
				int pixel16 = tempReader.getSpacing(pixelData[sourceIndex]) << shift;
				// Keeps the low 16 bits and drops any bits the shift pushed higher.
				pixel16 = pixel16 & 0xFFFF;
				tempBuffer[tempByteOffset] = (byte) (pixel16 >> 8);
				tempByteOffset++;
				tempBuffer[tempByteOffset] = (byte) pixel16;
				tempByteOffset++;
				sourceIndex++;
			}
			this.byteOffset = tempByteOffset;
		}
	}

	/**
	 * Writes the reader's value for each pixel unscaled as two bytes, high byte first; bits above
	 * 0xFFFF are lost in the byte casts.
	 */
	static final class Palette16Decoder extends PixelDecoder
	{
		private final CachedIndexReader reader;

		public Palette16Decoder(TiffDirectory directory, int width, int height, int rowsPerBlock, Segmented palette)
		{
			super(directory, width, height, rowsPerBlock, 16);
			if (palette == null)
			{
				throw new ArgumentNullException("palette");
			}
			this.reader = new CachedIndexReader(palette);
		}

		@Override
		protected final void processPixels(int[] pixelData, int sourceIndex, int samplesToProcess)
		{
			CachedIndexReader tempReader = reader;
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			for (int sample = 0; sample < samplesToProcess; sample++)
			{
				int pixel16 = tempReader.getSpacing(pixelData[sourceIndex]);
				tempBuffer[tempByteOffset] = (byte) (pixel16 >> 8);
				tempByteOffset++;
				tempBuffer[tempByteOffset] = (byte) pixel16;
				tempByteOffset++;
				sourceIndex++;
			}
			this.byteOffset = tempByteOffset;
		}
	}

	static final class DeltaPalette16Decoder extends PixelDecoder
	{
		private final CachedIndexReader reader;
		/**
		 * Last index written, carried across calls so that a row split over two passes keeps its
		 * differences.
		 */
		private int prev;

		public DeltaPalette16Decoder(TiffDirectory directory, int width, int height, int rowsPerBlock, Segmented palette)
		{
			super(directory, width, height, rowsPerBlock, 16);
			if (palette == null)
			{
				throw new ArgumentNullException("palette");
			}
			this.reader = new CachedIndexReader(palette);
		}

		@Override
		protected final void processPixels(int[] pixelData, int sourceSampleIndex, int samplesToProcess)
		{
			CachedIndexReader tempReader = reader;
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			int prevValue = this.prev;
			int pixelMaxIndex = tempReader.getCount() - 1;
			int shift = 16 - ceilLog2(pixelMaxIndex);
			long samplesLeft = this.samplesLeft;
			for (int sample = 0; sample < samplesToProcess; sample++)
			{
				int pixel = pixelData[sourceSampleIndex++];
				int index = tempReader.getSpacing(pixel);
				// Difference from the previous index, then scaled. A negative difference wraps
				// through the mask: 3 - 5 = -2 with shift 8 gives 0xFE00.
				int pixel16 = (index - prevValue) << shift;
				pixel16 = pixel16 & 0xFFFF;
				tempBuffer[tempByteOffset] = (byte) (pixel16 >> 8);
				tempByteOffset++;
				tempBuffer[tempByteOffset] = (byte) pixel16;
				tempByteOffset++;
				samplesLeft -= 1L;
				// samplesLeft counts down from the block's value before this call, so a multiple
				// of width marks a row end. Example: width 4 and samplesLeft 8 reset after the 4th
				// and 8th pixel.
				if (samplesLeft % width == 0)
				{
					// If we reach the end of the line reset the prev pixel so be able to
					// decode properly the next row.
					prevValue = 0;
				}
				else
				{
					prevValue = index;
				}
			}
			this.byteOffset = tempByteOffset;
			this.prev = prevValue;
		}
	}

	/**
	 * Byte-wide palette differences; it passes one row per block to the base, so a block is always
	 * a single row.
	 */
	static final class DeltaPalette8Decoder extends PixelDecoder
	{
		private final CachedIndexReader reader;
		private byte prev;

		public DeltaPalette8Decoder(TiffDirectory directory, int width, int height, Segmented palette)
		{
			super(directory, width, height, 1, 8);
			if (palette == null)
			{
				throw new ArgumentNullException("palette");
			}
			this.reader = new CachedIndexReader(palette);

		}

		@Override
		protected final void processPixels(int[] pixelData, int sourceSampleIndex, int samplesToProcess)
		{
			CachedIndexReader tempReader = reader;
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			byte prevValue = this.prev;
			for (int sample = 0; sample < samplesToProcess; sample++)
			{
				int pixel = pixelData[sourceSampleIndex++];
				byte pixel8 = (byte) tempReader.getSpacing(pixel);
				// Difference modulo 256: index 10 after 250 gives -240, stored as 16. The first
				// pixel of a row is stored as is because prev starts at 0.
				tempBuffer[tempByteOffset] = (byte) ((pixel8 & 0xFF) - (prevValue & 0xFF));
				tempByteOffset++;
				prevValue = pixel8;
			}
			this.byteOffset = tempByteOffset;
			// samplesLeft is still the count before this call, so equality with samplesToProcess
			// means this call finished the row.
			if (samplesLeft - samplesToProcess != 0)
			{
				this.prev = prevValue;
			}
			else
			{
				// If we have reached the end of the block, we don't need to keep the
				// last sample.
				this.prev = 0;
			}
		}
	}

	/**
	 * One byte per pixel: the low 8 bits of the reader's value.
	 */
	static final class Palette8Decoder extends PixelDecoder
	{
		private final CachedIndexReader reader;

		public Palette8Decoder(TiffDirectory directory, int width, int height, int rowsPerBlock, Segmented palette)
		{
			super(directory, width, height, rowsPerBlock, 8);
			if (palette == null)
			{
				throw new ArgumentNullException("palette");
			}
			this.reader = new CachedIndexReader(palette);
		}

		@Override
		protected final void processPixels(int[] pixelData, int sourceIndex, int samplesToProcess)
		{
			CachedIndexReader tempReader = reader;
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			for (int sample = 0; sample < samplesToProcess; sample++)
			{
				int pixel = pixelData[sourceIndex];
				tempBuffer[tempByteOffset] = (byte) tempReader.getSpacing(pixel);
				tempByteOffset++;
				sourceIndex++;
			}
			this.byteOffset = tempByteOffset;
		}
	}

	/**
	 * Packs two 4-bit indices per byte, high nibble first.
	 */
	static final class Palette4Decoder extends PixelDecoder
	{
		private final CachedIndexReader reader;

		public Palette4Decoder(TiffDirectory directory, int width, int height, int rowsPerBlock, Segmented palette)
		{
			super(directory, width, height, rowsPerBlock, 4);
			if (palette == null)
			{
				throw new ArgumentNullException("palette");
			}
			this.reader = new CachedIndexReader(palette);
		}

		@Override
		protected final void processPixels(int[] pixelData, int sourceSampleIndex, int samplesToProcess)
		{
			CachedIndexReader tempReader = reader;
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			int sourceBitOffset = bitOffset;
			while (samplesToProcess > 0)
			{
				// Pixels that still fit in the current byte: bitOffset 7 gives (8 >> 2) = 2,
				// bitOffset 3 gives 1.
				int sampleCount = minInt(((sourceBitOffset + 1) >> 2), samplesToProcess);
				// The current byte is read first so that a nibble carried from the previous pass
				// stays in place.
				byte pixel8 = buffer[tempByteOffset];
				for (int i = 0; i < sampleCount; i++)
				{
					int pixel = pixelData[sourceSampleIndex++];
					int pixelIndex = tempReader.getSpacing(pixel);
					// Shift for this nibble: 4 for the high half (bitOffset 7) and 0 for the low
					// half (bitOffset 3).
					int idx = sourceBitOffset - 4 + 1;
					// Clears the target nibble, then ORs in the index.
					pixel8 = (byte) (pixel8 & (byte) (~(15 << idx) & 0xff) | (byte) (pixelIndex << idx));
					sourceBitOffset = sourceBitOffset - 4;
				}
				tempBuffer[tempByteOffset] = pixel8;
				samplesToProcess = samplesToProcess - sampleCount;
				// When a byte is full, bitOffset has gone below 0; move to the top bit of the next
				// byte.
				if (sourceBitOffset < 0)
				{
					sourceBitOffset = 8 - 1;
					tempByteOffset++;
				}
			}
			this.byteOffset = tempByteOffset;
			this.bitOffset = sourceBitOffset;
		}
	}

	/**
	 * Packs one bit per pixel, most significant bit first.
	 */
	static final class Palette1Decoder extends PixelDecoder
	{
		private final CachedIndexReader reader;

		public Palette1Decoder(TiffDirectory directory, int width, int height, int rowsPerBlock, Segmented palette)
		{
			super(directory, width, height, rowsPerBlock, 1);
			if (palette == null)
			{
				throw new ArgumentNullException("palette");
			}
			this.reader = new CachedIndexReader(palette);
		}

		@Override
		protected final void processPixels(int[] pixelData, int sourceSampleIndex, int samplesToProcess)
		{

			CachedIndexReader tempReader = reader;
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			int sourceBitOffset = bitOffset;
			while (samplesToProcess > 0)
			{
				// Example: bitOffset 7 with 3 pixels writes bits 7, 6 and 5 and leaves bitOffset
				// at 4 in the same byte; decodeChunky then carries that byte forward.
				int sampleCount = minInt(sourceBitOffset + 1, samplesToProcess);
				byte pixel8 = buffer[tempByteOffset];
				for (int i = 0; i < sampleCount; i++)
				{
					int pixel = pixelData[sourceSampleIndex++];
					int pixelIndex = tempReader.getSpacing(pixel);
					// A reader value of 1 sets the bit; any other value clears it.
					byte mask = (byte) (1 << sourceBitOffset);
					if (pixelIndex == 1)
					{
						pixel8 = (byte) (pixel8 | (byte) (mask & 0xff));
					}
					else
					{
						pixel8 = (byte) (pixel8 & (byte) (~(mask & 0xff) & 0xff));
					}

					sourceBitOffset = sourceBitOffset - 1;
				}
				tempBuffer[tempByteOffset] = pixel8;
				samplesToProcess = samplesToProcess - sampleCount;
				if (sourceBitOffset < 0)
				{
					sourceBitOffset = 8 - 1;
					tempByteOffset++;
				}
			}
			this.byteOffset = tempByteOffset;
			this.bitOffset = sourceBitOffset;
		}
	}

	/**
	 * Writes four bytes per pixel, taken from the RGB channels of each pixel; alpha is ignored.
	 */
	static final class CmykDecoder extends PixelDecoder
	{
		private final AbstractStream sink;

		public CmykDecoder(TiffDirectory directory, int width, int height, int rowsPerBlock)
		{
			super(directory, width, height, rowsPerBlock, 32);
			// A non-null profile stream switches processPixels to colour-managed output.
			this.sink = directory.getICCProfile();
		}

		@Override
		protected final void processPixels(int[] pixelData, int sourceSampleIndex, int samplesToProcess)
		{
			byte[] newData;
			if (this.sink == null)
			{
				// we have simple conversion to CMYK, no embedded profiles.
				int limit = minInt(sourceSampleIndex + samplesToProcess, pixelData.length);
				newData = new byte[(limit - sourceSampleIndex) << 2];
				int outIdx = 0;
				while (sourceSampleIndex < limit)
				{
					int a = 255, b = pixelData[sourceSampleIndex] & 0xFF, g = (pixelData[sourceSampleIndex] >> 8) & 0xFF, r =
							(pixelData[sourceSampleIndex] >> 16) & 0xFF;

					// k = 255 minus the largest channel. Example: r 255, g 128, b 0 give k 0 and
					// output 0, 127, 255, 0.
					int k = minInt(minInt(a - r, a - g), a - b);

					if (k < a)
					{
						// Each channel is rescaled by 255 / (255 - k) after removing k; the else
						// branch covers k = 255, where that would divide by zero.
						newData[outIdx++] = (byte) ((a - k - r) * a / (a - k));
						newData[outIdx++] = (byte) ((a - k - g) * a / (a - k));
						newData[outIdx++] = (byte) ((a - k - b) * a / (a - k));
						newData[outIdx++] = (byte) k;
					}
					else
					{
						// Black (r = g = b = 0) gives k 255 and zeros for the other three bytes.
						newData[outIdx++] = 0;
						newData[outIdx++] = 0;
						newData[outIdx++] = 0;
						newData[outIdx++] = (byte) k;
					}
					sourceSampleIndex++;
				}
			}
			else
			{
				// we have embedded profile, so we will use it.
				AbstractStream target = ColorProfiles.loadSrgbProfile().getStream();

				ColorTransform converter = new ColorTransform(target, this.sink);

				double[] rgb = new double[3];
				double[] cmyk = new double[4];

				int limit = minInt(sourceSampleIndex + samplesToProcess, pixelData.length);
				newData = new byte[(limit - sourceSampleIndex) << 2];
				int outIdx = 0;
				while (sourceSampleIndex < limit)
				{
					// Channels are scaled to 0..1 for the transform; its four outputs are scaled
					// back by 255.
					rgb[0] = (double) ((pixelData[sourceSampleIndex] >> 16) & 0xFF) / 255;
					rgb[1] = (double) ((pixelData[sourceSampleIndex] >> 8) & 0xFF) / 255;
					rgb[2] = (double) ((pixelData[sourceSampleIndex]) & 0xFF) / 255;

					converter.convertPixelDouble(rgb, cmyk);

					newData[outIdx++] = Conversions.doubleToByteSafe(cmyk[0] * 255.0);
					newData[outIdx++] = Conversions.doubleToByteSafe(cmyk[1] * 255.0);
					newData[outIdx++] = Conversions.doubleToByteSafe(cmyk[2] * 255.0);
					newData[outIdx++] = Conversions.doubleToByteSafe(cmyk[3] * 255.0);

					sourceSampleIndex++;
				}
			}
			// The converted bytes are copied in at byteOffset, and byteOffset moves past them.
			arraycopy(newData, 0, this.buffer, this.byteOffset, newData.length);
			this.byteOffset = this.byteOffset +newData.length;
		}
	}

	/**
	 * Converts RGB to three table-derived components and writes each one as a difference from the
	 * previous pixel.
	 */
	static final class YCbCrDecoder extends YCbCrTableConverter
	{
		/**
		 * These hold the last Y, Cb and Cr values written, despite their names.
		 */
		private byte prevR;
		private byte prevG;
		private byte prevB;

		public YCbCrDecoder(int width, int height, int bitsPerSample, TiffDirectory directory)
		{
			super(directory, width, height, 1, bitsPerSample);
			// One row per block, so a block is exactly width pixels.
			this.samplesLeft = width;
		}

		@Override
		protected final void processPixels(int[] pixels, int sourceIndex, int samplesToProcess)
		{
			int[] chromaTable = lookupTable;
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			int prevR = this.prevR & 0xFF;
			int prevG = this.prevG & 0xFF;
			int prevB = this.prevB & 0xFF;
			for (int count = 0; count < samplesToProcess; ++count)
			{
				int pixel = pixels[sourceIndex++];
				int ri = (pixel >> 16) & 0xFF;
				int gi = (pixel >> 8) & 0xFF;
				int bi = pixel & 0xFF;
				// The table holds nine rows of 256 entries: rows 0-2 feed yi, rows 6-8 feed cbi
				// and rows 3-5 feed cri. Each sum is shifted right by 16 to give the integer part.
				int yi = (chromaTable[0 * 256 + ri] + chromaTable[1 * 256 + gi] + chromaTable[2 * 256 + bi]) >> 16;
				int cbi = (chromaTable[6 * 256 + ri] + chromaTable[7 * 256 + gi] + chromaTable[8 * 256 + bi]) >> 16;
				int cri = (chromaTable[3 * 256 + ri] + chromaTable[4 * 256 + gi] + chromaTable[5 * 256 + bi]) >> 16;

				// Each component is clamped to 0..255 before the difference is taken.
				if (yi < 0)
				{
					yi = 0;
				}
				else if (yi > 255)
				{
					yi = 255;
				}
				if (cbi < 0)
				{
					cbi = 0;
				}
				else if (cbi > 255)
				{
					cbi = 255;
				}
				if (cri < 0)
				{
					cri = 0;
				}
				else if (cri > 255)
				{
					cri = 255;
				}
				pixel = yi;
				// Difference modulo 256 from the previous pixel's value; the first pixel of a row
				// is compared with 0.
				pixel = (byte) (pixel - prevR);
				tempBuffer[tempByteOffset] = (byte) pixel;
				tempByteOffset++;
				pixel = cbi;
				pixel = (byte) (pixel - prevG);
				tempBuffer[tempByteOffset] = (byte) pixel;
				tempByteOffset++;
				pixel = cri;
				pixel = (byte) (pixel - prevB);
				tempBuffer[tempByteOffset] = (byte) pixel;
				tempByteOffset++;
				prevR = yi;
				prevG = cbi;
				prevB = cri;
			}
			// samplesLeft is the count before this call, so equality means this call finished the
			// row.
			if (this.samplesLeft - samplesToProcess != 0)
			{
				// Keep the last sample for the next call within the block.
				this.prevR = (byte) prevR;
				this.prevG = (byte) prevG;
				this.prevB = (byte) prevB;
			}
			else
			{
				// Reset at the elements so we are ready to decode another block
				this.prevR = 0;
				this.prevG = 0;
				this.prevB = 0;
			}
			this.byteOffset = tempByteOffset;
		}
	}

	/**
	 * Same conversion as YCbCrDecoder but writes the clamped components directly, three bytes per
	 * pixel.
	 */
	static final class YCbCrOpaqueDecoder extends YCbCrTableConverter
	{
		public YCbCrOpaqueDecoder(int width, int height, int rowsPerBlock, TiffDirectory directory)
		{
			super(directory, width, height, rowsPerBlock, 24);
		}

		@Override
		protected final void processPixels(int[] pixels, int sourceIndex, int samplesToProcess)
		{
			int[] chromaTable = lookupTable;
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			for (int count = 0; count < samplesToProcess; ++count)
			{
				int pixel = pixels[sourceIndex++];
				int ri = (pixel >> 16) & 0xFF & 0xFF;
				int gi = (pixel >> 8) & 0xFF & 0xFF;
				int bi = (pixel) & 0xFF & 0xFF;
				int yi = (chromaTable[0 * 256 + ri] + chromaTable[1 * 256 + gi] + chromaTable[2 * 256 + bi]) >> 16;
				int cbi = (chromaTable[6 * 256 + ri] + chromaTable[7 * 256 + gi] + chromaTable[8 * 256 + bi]) >> 16;
				int cri = (chromaTable[3 * 256 + ri] + chromaTable[4 * 256 + gi] + chromaTable[5 * 256 + bi]) >> 16;

				// Values are clamped to 0..255. Casting 255 to byte stores -1 in the int, and the
				// final byte cast still writes 0xFF.
				if (yi < 0)
				{
					yi = (byte) 0;
				}
				else if (yi > 255)
				{
					yi = (byte) 255;
				}
				if (cbi < 0)
				{
					cbi = (byte) 0;
				}
				else if (cbi > 255)
				{
					cbi = (byte) 255;
				}
				if (cri < 0)
				{
					cri = (byte) 0;
				}
				else if (cri > 255)
				{
					cri = (byte) 255;
				}
				tempBuffer[tempByteOffset] = (byte) yi;
				tempByteOffset++;
				tempBuffer[tempByteOffset] = (byte) cbi;
				tempByteOffset++;
				tempBuffer[tempByteOffset] = (byte) cri;
				tempByteOffset++;

			}
			this.byteOffset = tempByteOffset;
		}
	}

	/**
	 * Writes RGBA differences between pixels in the first four bytes of each pixel; stride is the
	 * sample count, which equals bytes per pixel at 8 bits per sample.
	 */
	static final class StridedRgba32Decoder extends PredictiveDecoder
	{
		private final int stride;

		public StridedRgba32Decoder(TiffDirectory directory, int width, int height, int bitsPerSample, int spp)
		{
			super(directory, width, height, bitsPerSample);
			this.stride = spp;
		}

		@Override
		protected final void processPixels(int[] pixels, int sourceIndex, int samplesToProcess)
		{
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			int prevR = this.lastRed & 0xFF;
			int prevG = this.lastGreen & 0xFF;
			int prevB = this.lastBlue & 0xFF;
			int prevA = this.lastAlpha & 0xFF;

			for (int count = 0; count < samplesToProcess; ++count)
			{
				int pixel = pixels[sourceIndex++];

				int a = pixel >>> 24;
				int ri = (pixel >> 16) & 0xFF;
				int gi = (pixel >> 8) & 0xFF;
				int bi = pixel & 0xFF;

				tempBuffer[tempByteOffset] = (byte) (ri - prevR);
				tempBuffer[tempByteOffset + 1] = (byte) (gi - prevG);
				tempBuffer[tempByteOffset + 2] = (byte) (bi - prevB);
				tempBuffer[tempByteOffset + 3] = (byte) (a - prevA);

				// With more than four samples, the bytes after alpha are skipped and left
				// untouched.
				tempByteOffset += stride;

				prevR = ri;
				prevG = gi;
				prevB = bi;
				prevA = a;
			}

			this.byteOffset = tempByteOffset;
			this.lastRed = (byte) prevR;
			this.lastGreen = (byte) prevG;
			this.lastBlue = (byte) prevB;
			this.lastAlpha = (byte) prevA;

			// Zeroes the carried values when this call finishes the row.
			resetIfDone(samplesToProcess);
		}
	}

	/**
	 * Reorders each ARGB int into R, G, B, A bytes without differencing.
	 */
	static final class Argb32Decoder extends PixelDecoder
	{
		private final int stride;

		public Argb32Decoder(TiffDirectory directory, int width, int height, int rowsPerBlock, int spp, int bitsPerSample)
		{
			super(directory, width, height, rowsPerBlock, bitsPerSample);
			stride = spp;
		}

		@Override
		protected final void processPixels(int[] pixels, int sourceIndex, int samplesToProcess)
		{
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;

			for (int count = 0; count < samplesToProcess; ++count)
			{
				int pixel = pixels[sourceIndex++];

				tempBuffer[tempByteOffset] = (byte) (pixel >> 16);
				tempBuffer[tempByteOffset + 1] = (byte) (pixel >> 8);
				tempBuffer[tempByteOffset + 2] = (byte) (pixel);
				tempBuffer[tempByteOffset + 3] = (byte) (pixel >> 24);

				// Moves by the sample count; bytes past the fourth are not written.
				tempByteOffset += stride;
			}

			this.byteOffset = tempByteOffset;
		}
	}

	/**
	 * Writes RGB differences between pixels, three bytes each; alpha is dropped.
	 */
	static final class Rgb24Decoder extends PredictiveDecoder
	{
		public Rgb24Decoder(TiffDirectory directory, int width, int height)
		{
			super(directory, width, height, 24);
		}

		@Override
		protected final void processPixels(int[] pixels, int sourceIndex, int samplesToProcess)
		{

			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			int prevR = this.lastRed & 0xFF;
			int prevG = this.lastGreen & 0xFF;
			int prevB = this.lastBlue & 0xFF;

			for (int count = 0; count < samplesToProcess; ++count)
			{
				int pixel = pixels[sourceIndex++];

				int ri = (pixel >> 16) & 0xFF;
				int gi = (pixel >> 8) & 0xFF;
				int bi = pixel & 0xFF;

				tempBuffer[tempByteOffset] = (byte) (ri - prevR);
				tempBuffer[tempByteOffset + 1] = (byte) (gi - prevG);
				tempBuffer[tempByteOffset + 2] = (byte) (bi - prevB);

				tempByteOffset += 3;

				prevR = ri;
				prevG = gi;
				prevB = bi;
			}

			this.byteOffset = tempByteOffset;
			this.lastRed = (byte) prevR;
			this.lastGreen = (byte) prevG;
			this.lastBlue = (byte) prevB;

			resetIfDone(samplesToProcess);
		}
	}

	/**
	 * Multiplies each colour channel by alpha / 255 and writes three bytes; alpha itself is
	 * dropped.
	 */
	static final class AlphaPremultipliedFloatDecoder extends PixelDecoder
	{
		public AlphaPremultipliedFloatDecoder(TiffDirectory directory, int width, int height, int rowsPerBlock)
		{
			super(directory, width, height, rowsPerBlock, 24);
		}

		@Override
		protected final void processPixels(int[] pixels, int sourceIndex, int samplesToProcess)
		{
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			for (int count = 0; count < samplesToProcess; ++count)
			{
				int pixel = pixels[sourceIndex];
				// Example: alpha 128 gives about 0.502, so a red of 200 becomes about 100 before
				// floatToByte.
				float alpha = (float) (pixel >>> 24) / 255;
				final byte r = Conversions.floatToByte(alpha * ((pixel >> 16) & 0xFF));
				final byte g = Conversions.floatToByte(alpha * ((pixel >> 8) & 0xFF));
				final byte b = Conversions.floatToByte(alpha * ((pixel) & 0xFF));

				tempBuffer[tempByteOffset] = r;
				tempByteOffset++;
				tempBuffer[tempByteOffset] = g;
				tempByteOffset++;
				tempBuffer[tempByteOffset] = b;
				tempByteOffset++;

				sourceIndex++;
			}
			this.byteOffset = tempByteOffset;
		}
	}

	/**
	 * Writes RGBA as pairs of bytes per channel, the 8-bit value followed by 0, optionally
	 * premultiplied by alpha.
	 */
	static final class RgbaPremultipliedDecoder extends PixelDecoder
	{
		private final int channelCount;
		private final boolean preMultiplied;

		public RgbaPremultipliedDecoder(TiffDirectory directory, int width, int height, int rowsPerBlock, int spp,
										int bitsPerSample)
		{
			super(directory, width, height, rowsPerBlock, bitsPerSample);
			this.channelCount = spp;
			int extraSample = directory.getExtraSamples();
			// ExtraSamples 1 turns on premultiplication.
			this.preMultiplied = extraSample == 1;// ExtraSamples.AssociatedAlpha;
		}

		@Override
		protected final void processPixels(int[] colors, int sourceIndex, int sampleCount)
		{
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			// Two bytes per sample; only the first four channels are written.
			int desChannelStride = channelCount * 2;
			int tempbyte = 0;
			for (int count = 0; count < sampleCount; ++count)
			{
				int color = colors[sourceIndex++];

				int alpha = color >>> 24;

				int r = (color >> 16) & 0xFF;
				int g = (color >> 8) & 0xFF;
				int b = color & 0xFF;

				if (this.preMultiplied)
				{
					// Integer premultiply: 200 * 128 / 255 = 100.
					r = (r * alpha) / 255;
					g = (g * alpha) / 255;
					b = (b * alpha) / 255;
				}
				// Byte order per channel is value then 0; decodeChunky swaps each pair for byte
				// order 0x4949.
				tempBuffer[tempByteOffset] = (byte) r;
				tempBuffer[tempByteOffset + 1] = (byte) tempbyte;
				tempBuffer[tempByteOffset + 2] = (byte) g;
				tempBuffer[tempByteOffset + 3] = (byte) tempbyte;
				tempBuffer[tempByteOffset + 4] = (byte) b;
				tempBuffer[tempByteOffset + 5] = (byte) tempbyte;
				tempBuffer[tempByteOffset + 6] = (byte) alpha;
				tempBuffer[tempByteOffset + 7] = (byte) tempbyte;

				tempByteOffset += desChannelStride;
			}
			this.byteOffset = tempByteOffset;
		}
	}

	/**
	 * Like RgbaPremultipliedDecoder but writes each channel as a difference from the previous
	 * pixel, restarting at every row.
	 */
	static final class RgbaDecoder extends PixelDecoder
	{
		private final int channelCount;
		private final boolean preMultiplied;
		private byte lastRed;
		private byte lastGreen;
		private byte lastBlue;
		private byte lastAlpha;

		public RgbaDecoder(TiffDirectory directory, int width, int height, int rowsPerBlock, int bitsPerSample, int spp)
		{
			super(directory, width, height, rowsPerBlock, bitsPerSample);
			channelCount = spp;
			int extraSample = directory.getExtraSamples();
			preMultiplied = extraSample == 1;// ExtraSamples.AssociatedAlpha;
		}

		@Override
		protected final void processPixels(int[] colors, int sourceIndex, int sampleCount)
		{
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			int channelCountMult = channelCount * 2;
			int localLastRed = this.lastRed & 0xFF;
			int localLastGreen = this.lastGreen & 0xFF;
			int localLastBlue = this.lastBlue & 0xFF;
			int localLastAlpha = this.lastAlpha & 0xFF;
			long samplesLeft = this.samplesLeft;

			for (int count = 0; count < sampleCount; ++count)
			{
				int pixIdx = sourceIndex++;
				int alpha = (colors[pixIdx]) >>> 24;
				int r = (colors[pixIdx] >> 16) & 0xFF;
				int g = (colors[pixIdx] >> 8) & 0xFF;
				int b = (colors[pixIdx]) & 0xFF;

				if (preMultiplied)
				{
					r = (r * alpha) / 255;
					g = (g * alpha) / 255;
					b = (b * alpha) / 255;
				}
				// Differences are taken after premultiplication and stored modulo 256 in the first
				// byte of each pair.
				tempBuffer[tempByteOffset] = (byte) (r - localLastRed);
				tempBuffer[tempByteOffset + 1] = (byte) 0;
				tempBuffer[tempByteOffset + 2] = (byte) (g - localLastGreen);
				tempBuffer[tempByteOffset + 3] = (byte) 0;
				tempBuffer[tempByteOffset + 4] = (byte) (b - localLastBlue);
				tempBuffer[tempByteOffset + 5] = (byte) 0;
				tempBuffer[tempByteOffset + 6] = (byte) (alpha - localLastAlpha);
				tempBuffer[tempByteOffset + 7] = (byte) 0;

				localLastRed = r;
				localLastGreen = g;
				localLastBlue = b;
				localLastAlpha = alpha;

				tempByteOffset += channelCountMult;

				samplesLeft -= 1;

				// The local samplesLeft starts at the pre-call count, so a multiple of width marks
				// a row end; all four carried values restart at 0.
				if (samplesLeft % width == 0)
				{
					localLastRed = 0;
					localLastGreen = 0;
					localLastBlue = 0;
					localLastAlpha = 0;
				}
			}
			this.byteOffset = tempByteOffset;
			this.lastRed = (byte) localLastRed;
			this.lastGreen = (byte) localLastGreen;
			this.lastBlue = (byte) localLastBlue;
			this.lastAlpha = (byte) localLastAlpha;
		}
	}

	/**
	 * Writes 8-bit RGB differences into six-byte pixels, each value followed by 0, and restarts
	 * the differences at every row.
	 */
	static final class Rgb48Decoder extends PixelDecoder
	{
		private int lastRed;
		private int lastGreen;
		private int lastBlue;

		public Rgb48Decoder(TiffDirectory directory, int width, int height, int rowsPerBlock)
		{
			super(directory, width, height, rowsPerBlock, 48);
		}

		@Override
		protected final void processPixels(int[] colors, int sourceIndex, int sampleCount)
		{
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;
			int prevR = lastRed;
			int prevG = lastGreen;
			int prevB = lastBlue;

			long samplesLeft = this.samplesLeft;

			for (int count = 0; count < sampleCount; ++count)
			{
				int pxidx = sourceIndex++;
				int r = (colors[pxidx] >> 16) & 0xFF;
				int g = (colors[pxidx] >> 8) & 0xFF;
				int b = (colors[pxidx]) & 0xFF;
				tempBuffer[tempByteOffset] = (byte) (r - prevR);
				tempBuffer[tempByteOffset + 1] = 0;
				tempBuffer[tempByteOffset + 2] = (byte) (g - prevG);
				tempBuffer[tempByteOffset + 3] = 0;
				tempBuffer[tempByteOffset + 4] = (byte) (b - prevB);
				tempBuffer[tempByteOffset + 5] = 0;

				tempByteOffset += 6;
				prevR = r;
				prevG = g;
				prevB = b;
				samplesLeft -= 1;
				// A row end is found the same way as in RgbaDecoder: samplesLeft reaches a
				// multiple of width.
				if (samplesLeft % width == 0)
				{
					prevR = 0;
					prevG = 0;
					prevB = 0;
				}
			}
			this.byteOffset = tempByteOffset;
			this.lastRed = prevR;
			this.lastGreen = prevG;
			this.lastBlue = prevB;
		}
	}

	/**
	 * Writes each RGB value followed by 0, six bytes per pixel, without differencing.
	 */
	static final class Rgb48DirectDecoder extends PixelDecoder
	{
		public Rgb48DirectDecoder(TiffDirectory directory, int width, int height, int rowsPerBlock)
		{
			super(directory, width, height, rowsPerBlock, 48);
		}

		@Override
		protected final void processPixels(int[] colors, int sourceIndex, int sampleCount)
		{
			byte[] tempBuffer = buffer;
			int tempByteOffset = byteOffset;

			for (int count = 0; count < sampleCount; ++count)
			{
				int color = colors[sourceIndex];
				tempBuffer[tempByteOffset] = (byte) (color >> 16 & 0xFF);
				tempBuffer[tempByteOffset + 1] = (byte) 0;
				tempBuffer[tempByteOffset + 2] = (byte) (color >> 8 & 0xFF);
				tempBuffer[tempByteOffset + 3] = (byte) 0;
				tempBuffer[tempByteOffset + 4] = (byte) (color & 0xFF);
				tempBuffer[tempByteOffset + 5] = (byte) 0;

				tempByteOffset += 6;
				sourceIndex++;
			}
			byteOffset = tempByteOffset;
		}
	}

	/**
	 * Base for differencing packers that carry the last channel values across calls; it always
	 * uses one row per block, so a block is one row.
	 */
	abstract static class PredictiveDecoder extends PixelDecoder
	{
		protected byte lastRed;
		protected byte lastGreen;
		protected byte lastBlue;
		protected byte lastAlpha;

		protected PredictiveDecoder(TiffDirectory directory, int width, int height, int bitsPerSample)
		{
			super(directory, width, height, 1, bitsPerSample);
			// Block size is exactly width pixels, matching the single row.
			samplesLeft = width;
		}

		/**
		 * Call after packing: samplesLeft is still the count before the call, so equality means
		 * the row is done and the carried values go back to 0.
		 */
		protected final void resetIfDone(int samplesToProcess)
		{
			if (samplesLeft - samplesToProcess == 0)
			{
				// Reset at the elements so we are ready to decode another block
				lastAlpha = 0;
				lastRed = 0;
				lastGreen = 0;
				lastBlue = 0;
			}
		}
	}
}
