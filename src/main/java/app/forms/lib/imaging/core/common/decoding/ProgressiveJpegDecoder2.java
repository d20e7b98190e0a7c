/*
 * Decodes a lossless-predicted JPEG from buffer.getSourceImage() into an interleaved byte buffer
 * covering a requested region, by reading markers in a loop until EOI. The frame marker validates
 * sampling factors and records their maxima in the frame header. It also sizes each component and
 * allocates the per-component array and the output buffer. Each scan then fills a padded short
 * plane per component with decoded differences and adds the lossless predictions back in place.
 * EOI upsamples the planes, writes them interleaved (scaling when precision is not 8) and frees
 * them, so a frame marker must come before any scan or EOI.
 */
package app.forms.lib.imaging.core.common.decoding;

import sdk.core.framework.graphics.internal.common.memory.AllocatorHolder;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.forms.imaging.core.codec.encoding.CodeTableDecoder;
import app.lib.core.base.data.array.flat.FlatArray;
import app.forms.core.imaging.internal.common.jpeg.ScanHeader;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.imaging.internal.common.jpeg.HuffmanTable;
import app.forms.core.imaging.internal.common.jpeg.FrameHeader;
import app.forms.core.imaging.internal.common.jpeg.JpegByteReader;
import app.forms.imaging.codec.decoder.SeekableStream.ComponentUpsamplers;
import app.forms.imaging.codec.decoder.SeekableStream.ShortPlaneFilter;
import app.forms.core.imaging.media.image.jpeg.IntMath;
import app.forms.engine.internal.common.arrays.ArrayProvider;
import app.forms.engine.internal.common.arrays.ArrayStrategy;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.core.lib.engine.exceptions.XmpException;
import app.core.lib.engine.exceptions.PdfFormatException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.Rect2;

/**
 * Decoder for lossless (SOF3) Jpegs.
 */
public final class ProgressiveJpegDecoder2
	extends DecoderBase
	implements AllocatorHolder {

	/**
	 * One short plane per frame component, in frame component order; the array is created by the
	 * frame marker, filled by scans, and released at EOI or on the next frame.
	 */
	private BufferProxy<Short>[] componentBuffers;
	/**
	 * Interleaved samples, one byte per component per pixel, kept after decoding until
	 * releaseOutputBuffer is called.
	 */
	private BufferProxy<Byte> outputBuffer;
	/**
	 * Created for each frame from the shared buffer and reset at the start of every scan.
	 */
	private CodeTableDecoder decoder;
	/**
	 * May be null, in which case getAllocator falls back to MemoryScope.ROOT.
	 */
	private MemoryScope bufferFactory;
	private int componentCount;

	/**
	 * Locates a scan component by the scan component's selection and returns a
	 * zero-based index.
	 *
	 * @param scanComponentId The scan component selection to look for.
	 *
	 * @return The index of the first matching component.
	 *
	 * @throws XmpException If no component has the given selection.
	 */
	private int findComponentIndex(int scanComponentId) {
		// Linear search over the frame components; with duplicate selections the first match wins.
		int ret = -1;
		// The selection byte is masked with 0xff so ids stored as negative bytes still compare
		// equal to the unsigned scan id.
		for (int x = 0; x < buffer.getQuantTable().getComponents().length; x++) {
			if ((buffer.getQuantTable().getComponents()[x].getSelection() & 0xff) ==
				scanComponentId) {
				ret = x;
				break;
			}
		}

		if (ret < 0) {
			throw new XmpException(StringUtils2.EMPTY,
								   new PdfFormatException("Corrupted Jpeg scan component id definition. Cannot load image."));
		}

		return ret;
	}

	/**
	 * Disposes all component buffers and sets the array to null.
	 */
	private void disposeComponentBlocks() {
		// Null slots are skipped because a single-channel scan allocates only slot 0.
		if (componentBuffers != null) {
			int length = componentBuffers.length;
			for (int x = 0; x < length; ++x) {
				DisposableResource p = componentBuffers[x];
				if (p != null) {
					p.dispose();
				}
			}

			// Nulling the array makes repeated calls harmless.
			componentBuffers = null;
		}
	}

	/**
	 * Passing null restores the ROOT default through getAllocator.
	 */
	@Override
	public final void setAllocator(MemoryScope factory) {
		bufferFactory = factory;
	}

	@Override
	public final MemoryScope getAllocator() {
		return (bufferFactory != null) ? bufferFactory : MemoryScope.ROOT;
	}

	/**
	 * Set from the frame header's component count and reset to 0 when the output buffer is
	 * released.
	 */
	public final int getComponentCount() {
		return componentCount;
	}

	/**
	 * Frees the output buffer managed by the decoder.
	 */
	public final void releaseOutputBuffer() {
		// componentCount is reset only when a buffer actually existed.
		DisposableResource outBuf = outputBuffer;
		if (outBuf != null) {
			outBuf.dispose();
			outputBuffer = null;
			componentCount = 0;
		}
	}

	/**
	 * Decodes a lossless Jpeg.
	 *
	 * @param stream Not used by this decoder.
	 * @param region The region of the image to write to the output buffer.
	 */
	public final void decodeScan(JpegByteReader stream, Rect2 region) {
		// Tables already held by the buffer are copied into the DC table cache, keyed by the
		// unsigned spec byte, before any DHT marker is read, so a later DHT with the same spec
		// replaces them.
		if (buffer.getHuffmanTable() != null &&
			buffer.getHuffmanTable().getPoints() != null) {
			for (HuffmanTable t : buffer.getHuffmanTable().getPoints()) {
				{
					buffer.getDcTableCache().put((t.spec & 0xff), t);
				}
			}
		}

		boolean finished = false;
		while (!finished) {
			// Markers arrive as signed bytes, which is why the case labels are negative.
			byte marker = buffer.getSourceImage().readMarker();
			switch (marker) {
				// 0x01 is treated like SOI: nothing is read and the loop moves on.
				case 0x01:
				case -40: // SOI
					break;

				case -61: // SOF3
					// Lossless frame header.
				{
					// Read the image dimensions and number of components.
					buffer.setQuantTable(FrameHeader.read(
						buffer.getSourceImage(), marker));
					buffer.setGrayscale(false);

					// Initialize the decoder.
					decoder = new CodeTableDecoder(buffer);
					FrameHeader frameHeader = buffer.getQuantTable();

					// A frame with no components is rejected before any sampling maxima are
					// computed from it.
					if (frameHeader.getComponents().length == 0) {
						throw new XmpException(StringUtils2.EMPTY,
											   new PdfFormatException("Corrupted Jpeg frame component definition. Cannot load image."));
					}

					// Find the maximum sampling factors.
					for (ScanComponent src : frameHeader.getComponents()) {
						int horizontalSampling = src.getHorizontalSampling() & 0xff;
						int verticalSampling = src.getVerticalSampling() & 0xff;
						// Each factor must lie in 1..4; anything else aborts the decode.
						if (horizontalSampling < 1 || horizontalSampling > 4 ||
							verticalSampling < 1 || verticalSampling > 4) {
							throw new XmpException(StringUtils2.EMPTY,
												   new PdfFormatException("Corrupted Jpeg sampling factor definition. Cannot load image."));
						}

						// extraBits and tileCount serve as the maximum horizontal and vertical
						// sampling factors; for Y 2x2 with Cb and Cr at 1x1 both end up as 2.
						if (frameHeader.getExtraBits() <
							(src.getHorizontalSampling() & 0xff)) {
							frameHeader.setExtraBits(
								(src.getHorizontalSampling() & 0xff));
						}

						if (frameHeader.getTileCount() <
							(src.getVerticalSampling() & 0xff)) {
							frameHeader.setTileCount(
								(src.getVerticalSampling() & 0xff));
						}
					}

					// Compute the dimensions of each component.
					for (ScanComponent src : frameHeader.getComponents()) {
						// index holds the component width and height its rows, both rounded up;
						// width 101 with h=1 and max 2 gives ceil(101/2) = 51.
						src.index = IntMath.ceilDivide(
							((frameHeader.getWidth() & 0xffff) *
								(src.getHorizontalSampling() & 0xff)),
							frameHeader.getExtraBits());
						src.setHeight(IntMath.ceilDivide(
							((frameHeader.getHeight() & 0xffff) *
								(src.getVerticalSampling() & 0xff)),
							frameHeader.getTileCount()));
					}

					componentCount = frameHeader.getComponents().length;
					// Earlier planes are disposed before the array is replaced, so a second frame
					// header does not keep the old planes alive.
					disposeComponentBlocks();
					componentBuffers =
						new BufferProxy[componentCount];

					// Allocate an output buffer big enough for the region.
					Rect2 r =
						new Rect2(0, 0, region.getWidth() * componentCount,
										 region.getHeight());
					// The byte buffer is region width times componentCount wide, holding one byte
					// per component per pixel.
					outputBuffer = getAllocator().allocateDefault(
						Byte.class, r);

					break;
				}

				case -38: { // SOS
					// Read the next scan header.
					buffer.setColorSpace(ScanHeader.readScanHeader(
						buffer.getSourceImage(), buffer.getQuantTable()));
					ScanHeader scan = buffer.getColorSpace();
					FrameHeader frame = buffer.getQuantTable();
					ScanComponent[] scanComps = frame.getComponents();

					// Initialize the component data structures for this scan.
					if (scan.componentIds.length != 1) {
						buffer.setRestartInterval(IntMath.ceilDivide(
							(frame.getWidth() & 0xffff),
							frame.getExtraBits()));

						scan.setRestartInterval(0);
						for (int j = 0, length__2 = scan.componentIds.length; j < length__2;
							 j++) {
							int index = findComponentIndex(scan.componentIds[j]);
							ScanComponent c = scanComps[index];

							// Reset the number of blocks in the current scan.
							c.setRowStride((c.getHorizontalSampling() & 0xff) *
								(c.getVerticalSampling() & 0xff));
							c.setLineCount(0xff & c.getHorizontalSampling());
							c.setSampleCount(0xff & c.getVerticalSampling());

							for (int rowStride = c.getRowStride(); --rowStride >=
								0; ) {
								scan.getQuantTables()
									[scan.getRestartInterval()] = index;
								scan.setRestartInterval(
									scan.getRestartInterval() + 1);
							}
						}
					}
					else // When scanning only one component, use a single block per MCU.
					{
						// A one-component scan always uses the first frame component with one
						// block per MCU, and its selector list is replaced by {0}.
						ScanComponent scanComp = scanComps[0];
						scanComp.setLineCount(1);
						scanComp.setSampleCount(1);
						scanComp.setRowStride(1);

						buffer.setRestartInterval(scanComp.index);
						scan.componentIds = new int[]{0};
						scan.setRestartInterval(1);
					}

					// Decoder state is cleared so each scan starts fresh.
					decoder.reset();
					if (buffer.getColorSpace().componentIds.length == 1) {
						// Decode a single channel scan.
						int size = ((frame.getWidth() & 0xffff)) *
							((frame.getHeight() & 0xffff));

						// The plane holds width times height samples; decodeNext returning false
						// ends the loop early, leaving later samples as allocated.
						componentBuffers[0] =
							getAllocator().allocate(short.class, size);
						FlatArray<Short> samples =
							componentBuffers[0].getDelegate();
						for (int x = 0; x < size; ++x) {
							short coeff;
							// A one-element array acts as the out-parameter for the decoded value.
							short[] result = new short[]{0};
							boolean gotBit = decoder.decodeNext(result);
							coeff = result[0];
							if (!gotBit) {
								break;
							}

							samples.set(x, coeff);
						}
					}
					else {
						// Decode a multi-channel scan.
						// Initialize all components for decoding.
						int mcusPerLine0 = IntMath.alignUp(
							frame.getHeight() & 0xffff, frame.getTileCount());
						int mcusPerColumn0 = IntMath.alignUp(
							frame.getWidth() & 0xffff, frame.getExtraBits());
						ScanHeader scan1 = buffer.getColorSpace();

						for (int k = 0, length__2 = scan1.componentIds.length; k < length__2;
							 k++) {
							int i = findComponentIndex(
								scan1.componentIds[k]);

							// Allocate block memory for the component.
							componentBuffers[i] = getAllocator().allocate(
								Short.class, mcusPerLine0 * mcusPerColumn0);
						}

						// Number of MCU rows, ceil(height / max vertical factor).
						int leftMCU = IntMath.ceilDivide(
							frame.getHeight() & 0xffff,
							frame.getTileCount());

						int rowStart = 0;
						ArrayProvider scans =
							ArrayStrategy.create(short.class, 1);

						// Iterate each MCU.
						decoding:
						for (int m = 0; m < leftMCU; ++m) {
							int currMCUPointer = rowStart;
							for (int j = 0, length__2 =
								 buffer.getRestartInterval(); j < length__2; j++) {
								short[] blockData = (short[]) scans.get(
									scan1.getRestartInterval());
								// If symbol decoding fails, the labelled break stops the whole
								// scan; planes keep what was written so far.
								if (!decoder.decodeSymbols(
									blockData)) {
									break decoding;
								}

								// k walks blockData and the slot map together; each component's
								// values are written as an h-by-v rectangle at currMCUPointer,
								// moving down one padded row per line. For Y 2x2 with stride 102
								// this gives p, p+1, p+102, p+103.
								int k = 0;
								while (k < scan1.getRestartInterval()) {
									// Find the current channel.
									int ci = scan1.getQuantTables()[k];
									ScanComponent component =
										frame.getComponents()[ci];

									FlatArray<Short> samples =
										componentBuffers[ci].getDelegate();
									// Extract the block.
									int ii = currMCUPointer;
									for (int y = 0;
										 y < component.getSampleCount();
										 y++) {
										for (int x = 0;
											 x < component.getLineCount();
											 ++x) {
											samples.set(ii + x, blockData[k]);
											k++;
										}
										ii += mcusPerColumn0;
									}
								}
								// The next MCU in the row starts max-h samples to the right.
								currMCUPointer += frame.getExtraBits();
							}
							// The next MCU row starts max-v padded rows further down.
							rowStart += frame.getTileCount() * mcusPerColumn0;
						}
					}

					// Undo the lossless predictors.
					ScanHeader predicted = buffer.getColorSpace();
					// Predictions run over the padded grid, visiting every xStep-th column and
					// yStep-th row; with max h 2 and h 1, xStep is 2.
					int lineStride = IntMath.alignUp(
						frame.getWidth() & 0xffff, frame.getExtraBits());
					int lineCount = IntMath.alignUp(
						0xffff & frame.getHeight(), frame.getTileCount());
					for (int k = 0, length__2 = predicted.componentIds.length; k < length__2;
						 k++) {
						int ci = findComponentIndex(predicted.componentIds[k]);
						ScanComponent component = frame.getComponents()[ci];
						int xStep = frame.getExtraBits() /
							(component.getHorizontalSampling() & 0xff);
						int yStep = frame.getTileCount() /
							(component.getVerticalSampling() & 0xff);
						FlatArray<Short> samples =
							componentBuffers[ci].getDelegate();

						for (int y = 0; y < lineCount; y += yStep) {
							int row = y * lineStride;
							// previousRow is negative on the first row but only read when y > 0.
							int previousRow = row - yStep * lineStride;
							for (int x = 0; x < lineStride; x += xStep) {
								int index = row + x;
								short value = ((Short) samples.get(index));
								// The first sample adds half the range, 1 << (precision - 1);
								// precision 8 adds 128.
								if (x == 0 && y == 0) {
									// The first sample is predicted from half the sample range.
									samples.set(0, (short) (value +
										(short) (1 << ((frame.getPrecision() & 0xff) - 1))));
								}
								else {
									short prediction;
									// The first row always predicts from the left and the first
									// column from above. Other samples use the predictor number
									// stored in the scan's spectral-start byte (1 to 7 in lossless
									// JPEG), and any other value throws. For predictor 4, left
									// 100, above 104 and upper-left 98 give 106.
									switch (x > 0 && y == 0 ? 1
										: x == 0 && y > 0 ? 2 : predicted.spectralStart & 0xff) {
										case 1:
											prediction = ((Short) samples.get(x - xStep + row));
											break;
										case 2:
											prediction = ((Short) samples.get(previousRow + x));
											break;
										case 3:
											prediction = ((Short) samples.get(x - xStep + previousRow));
											break;
										case 4: {
											int left = x - xStep;
											prediction = (short) (((Short) samples.get(row + left))
												+ ((Short) samples.get(previousRow + x))
												- ((Short) samples.get(left + previousRow)));
											break;
										}
										// Integer division truncates toward zero, so odd negative
										// differences round up rather than down.
										case 5: {
											int left = x - xStep;
											prediction = (short) (((Short) samples.get(row + left))
												+ (((Short) samples.get(previousRow + x))
												- ((Short) samples.get(left + previousRow))) / 2);
											break;
										}
										case 6: {
											int left = x - xStep;
											short leftValue = ((Short) samples.get(row + left));
											prediction = (short) (((Short) samples.get(previousRow + x))
												+ (leftValue - ((Short) samples.get(left + previousRow))) / 2);
											break;
										}
										case 7:
											prediction = (short) ((((Short) samples.get(x - xStep + row))
												+ ((Short) samples.get(previousRow + x))) / 2);
											break;
										default:
											throw new NotSupportedException("predictor");
									}
									// The sum is narrowed to short, so results beyond the short
									// range wrap.
									samples.set(index, (short) (value + prediction));
								}
							}
						}
					}
					break;
				}

				case -39: { // EOI
					// Setting finished ends the marker loop once this case has written the output.
					finished = true;
					ComponentUpsamplers upsamplers =
						new ComponentUpsamplers(buffer);

					FrameHeader frame = buffer.getQuantTable();
					ScanHeader scanner = buffer.getColorSpace();

					// The row loop steps by the max vertical factor over the padded height, and
					// the column loop by the max horizontal factor over the padded width. The
					// upsampler is applied once per MCU origin as (column, row).
					int mcu_x_max = frame.getTileCount();
					int mcusPerLine =
						IntMath.alignUp(frame.getHeight() & 0xffff,
											  mcu_x_max);

					int mcu_y_max = frame.getExtraBits();
					int mcusPerColumn =
						IntMath.alignUp(frame.getWidth() & 0xffff,
											  mcu_y_max);

					for (int index = 0, length__2 = scanner.componentIds.length; index < length__2;
						 index++) {
						// Only components named by the last scan are upsampled; the scan id
						// chooses the upsampler, while the matched index chooses the plane.
						int k = scanner.componentIds[index];
						int i = findComponentIndex(k);
						FlatArray<Short> samples =
							componentBuffers[i].getDelegate();
						ShortPlaneFilter upsampler = upsamplers.getUpsampler(k);

						for (int m = 0; m < mcusPerLine; m = m + mcu_x_max) {
							for (int n = 0; n < mcusPerColumn;
								 n = n + mcu_y_max) {
								upsampler.apply(samples, n, m);
							}
						}
					}

					// Write out all components.
					mcusPerLine = IntMath.alignUp(
						frame.getWidth() & 0xffff, frame.getExtraBits());
					int bitDepth = frame.getPrecision() & 0xff;
					FlatArray<Byte> output = outputBuffer.getDelegate();
					if (bitDepth != 8) {
						// Non-8-bit samples are scaled to 0..255: at 12 bits the max is 4095, and
						// 2048 * 255 / 4095 gives 127.
						int maxBitDepth = (1 << bitDepth) - 1;

						for (int k = 0,
							 length__2 = frame.getComponents().length;
							 k < length__2; k++) {
							FlatArray<Short> samples =
								componentBuffers[k].getDelegate();
							// Reading starts at the region's top-left in the padded plane. Writing
							// starts at offset k and steps by the component count, which
							// interleaves the components; every frame component must have a plane
							// here.
							int srcIndex =
								region.getY() * mcusPerLine +
									region.getLeft();
							int destIndex = k;
							for (int m = 0, rows = region.getHeight(); m < rows; ++m) {
								for (int n = 0, cols = region.getWidth();
									 n < cols; ++n) {
									output.set(destIndex,
											   (byte) (((Short) samples.get(
												   srcIndex + n)) * 255 /
												   maxBitDepth));
									destIndex += length__2;
								}
								srcIndex += mcusPerLine;
							}
						}
					}
					else { // Faster for 8-bit.
						for (int k = 0,
							 length__2 = frame.getComponents().length;
							 k < length__2; k++) {
							FlatArray<Short> samples =
								componentBuffers[k].getDelegate();
							int srcIndex =
								region.getY() * mcusPerLine +
									region.getLeft();
							int destIndex = k;
							for (int m = 0, rows = region.getHeight(); m < rows; ++m) {
								for (int n = 0, cols = region.getWidth();
									 n < cols; ++n) {
									output.set(destIndex,
											   (byte) ((Short) samples.get(
												   srcIndex + n)).shortValue());
									destIndex += length__2;
								}
								srcIndex += mcusPerLine;
							}
						}
					}

					// Planes are freed here, while the output buffer stays until
					// releaseOutputBuffer.
					disposeComponentBlocks();
					break;
				}

				case -36: { // DNL
					throw new NotSupportedException(
						"This feature is not supported yet.");
				}

				case -35: { // DRI
					throw new NotSupportedException(
						"Restart intervals are not supported yet.");
				}

				// Each table is cached by its unsigned spec byte, replacing any earlier table with
				// the same key.
				case -60: { // DHT
					// Read all the Huffman tables.
					for (HuffmanTable t : HuffmanTable.readTables(
						buffer.getSourceImage())) {
						{
							buffer.getDcTableCache().put((t.spec & 0xff), t);
						}
					}
					break;
				}

				default: {
					// Skip unrecognized headers.
					int[] tmpLength = new int[]{0};
					// The segment length counts its own two bytes, so a length of 16 skips the
					// next 14.
					buffer.getSourceImage().readUShort(tmpLength);
					int length = tmpLength[0];
					buffer.getSourceImage().skip(length - 2);
					break;
				}
			}
		}
	}

	/**
	 * Null before a frame header has been read and after releaseOutputBuffer.
	 */
	public final BufferProxy<Byte> getOutputBuffer() {
		return outputBuffer;
	}
}
