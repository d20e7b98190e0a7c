/*
 * Turns the strips of a TIFF image into pixel buffers for a requested rectangle and passes each
 * filled buffer to the output renderer. decodeStrip picks one of three visitors from the inherited
 * sample-format flag and the planar configuration, then hands it to
 * InterlacedTiler.processWithMode. The interleaved and per-plane visitors find strip bytes through
 * the StripOffsets array and an OffsetTable, read them in BoundedReader chunks, and decode them
 * with the parent's BitStream into an int or long buffer. When the PaintState supplies a colour,
 * rows of a failing strip are filled with it instead of aborting. The separate-plane visitor
 * instead serves whole strips as tiles to a TileAssembler. The packed and subsampled visitors keep
 * lastRow and missingRowsEnd between visits, so one rectangle's reads shape how the next is read.
 */
package app.forms.imaging.codec.formats.tiff;

import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.forms.core.exceptions.ArgumentException;
import app.forms.core.shapes.TiffDirectory;
import app.forms.core.binary.BinaryReader;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PathRenderer;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import java.util.Arrays;
import java.util.stream.IntStream;
import app.forms.imaging.core.common.limits.AuthParams;
import app.forms.imaging.render.impl.tiles.TileAssembler;
import app.forms.imaging.render.impl.tiles.TileSource;
import imaging.sdk.core.framework.internal.shared.processing.IccProfile;
import imaging.sdk.core.framework.internal.shared.processing.ImageMetadata;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.forms.imaging.core.internal.tiff.StripTileDecoder;
import app.forms.imaging.core.internal.tiff.ImageDecoderBase;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.fileformats.internal.subsampling.PlaneConverter;
import app.forms.imaging.fileformats.internal.subsampling.SubsamplingBase;
import app.forms.core.common.lang.base.types.Conversions;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.imaging.formats.core.dispatch.OpcodeDispatcher;
import app.forms.imaging.internal.core.streams.BitStream;
import app.forms.imaging.internal.core.streams.BoundedReader;
import app.forms.imaging.internal.core.streams.OffsetTable;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.threading.ThreadFlag;

/**
 * Decodes the strips of a TIFF image into pixels.
 */
public class StripReader extends StripTileDecoder {
	
	/**
	 * Optional paint settings shared with every visitor. A nonzero getArgb() turns decoding
	 * failures into rows filled with its colour, and isVisible() gates the opcode dispatch. It is
	 * also passed to the tiler. When it is null, a failing strip throws.
	 */
	private final PaintState dataLayout;

    /**
     * Options and both bit-depth values go to the base decoder; only dataLayout is kept here.
     */
    public StripReader(TiffDirectory options, int bitDepth, int bitDepth2, PaintState dataLayout) {
		super(options, bitDepth, bitDepth2);
		this.dataLayout = dataLayout;
	}

	/**
	 * The inherited hasSampleFormat flag wins first. Otherwise PlanarConfiguration 1 selects the
	 * interleaved reader and any other value the per-plane reader. A new visitor is built on every
	 * call, so lastRow and missingRowsEnd start fresh for each call.
	 */
	@Override
	public void decodeStrip(BinaryReader stream, Rect2 rect, GlyphRenderer output) {
		// TIFF PlanarConfiguration Tag
		// 1 = Chunky, 2 = Planar format
		final int planarConfiguration = getOptions().getPlanarConfiguration();
		final Visitor rectReader = hasSampleFormat ? new SeparatePlaneStripReader(this, stream, output) :
			(planarConfiguration == 1) ? new PackedStripReader(this, stream, output, rect) :
			new SubsampledStripReader(this, stream, output, rect);

		InterlacedTiler.processWithMode(rect, rectReader, dataLayout);
	}

	/**
	 * Reads chunky strips, where each strip row holds all samples of each pixel. One BoundedReader
	 * per run of rows feeds the decoder directly, and a separate path first upsamples YCbCr block
	 * data.
	 */
	static final class PackedStripReader extends OpcodeDispatcher implements Visitor {
		/**
		 * StripOffsets entries, one per strip, masked to unsigned 32 bits where used.
		 */
		private final long[] offsets;
		/**
		 * Used to map strips to image rows: getOffset(n) serves as the first row of strip n, and
		 * findIndex(row) as the strip holding a row.
		 */
		private final OffsetTable offsetTable;
		private final BitStream decoder;
		private final int totalBitsPerPixel;
		private final int bytesPerPixel;
		/**
		 * lastRow holds the top of the previously visited rect, starting at 0, so a first rect at
		 * row 0 also takes the copyTo path. missingRowsEnd is the row up to which a failed strip
		 * is filled rather than read, and it persists across visits. fillValue keeps
		 * IccProfile.noColor() until a PaintState colour replaces it.
		 */
		private int lastRow, missingRowsEnd, fillValue = IccProfile.noColor();
		private final GlyphRenderer input;
		private final BinaryReader source;

		private final StripReader parent;

		/**
		 * rectX and rectRight come from the rect given at construction and are compared with each
		 * visited rect. writeBits runs only for rects starting at rectX, and advancing to the next
		 * strip requires the visited rect to end at rectRight.
		 */
		private final int rectX, rectRight, lastByteOffset;

		private final PaintState inverseBlockCache;

		/**
		 * True only when the output is a PathRenderer and every BitsPerSample entry, read as
		 * unsigned 16 bits, equals 16; an empty array also yields true for a PathRenderer. The
		 * result selects long buffers and renderPath instead of int buffers and renderGlyphs.
		 */
		private boolean is16Bit() {
			if (input instanceof PathRenderer) {
				int[] bitsPerSample0 = parent.getOptions().getBitsPerSample();

				for (int i = 0; i < bitsPerSample0.length; i++) {
					if ((bitsPerSample0[i] & 0xffff) != 16)
						return false;
				}

				return true;
			}
	
			return false;
		}

		PackedStripReader(StripReader reader, BinaryReader stream, GlyphRenderer image, Rect2 rect) {
			rectX = rect.getLeft();
			rectRight = rect.getRight();
			input = image;
			source = stream;
			parent = reader;
			// TIFF StripOffsets tag
			offsets = reader.getOptions().getCachedLongArray(273);
			// The table gets one entry per StripOffsets element, with RowsPerStrip narrowed to
			// int.
			offsetTable = new OffsetTable(reader.getPixelCount(), offsets.length, (int) reader.getOptions().getRowsPerStrip());
			int[][] bitsPerSample0 = ImageDecoderBase.buildColorTable(reader.getOptions());
			// is16Bit reads input and parent, so both must be assigned before this call.
			decoder = reader.createDecoder(reader.getOptions(), bitsPerSample0, rect, is16Bit());
			totalBitsPerPixel = reader.getOptions().getTotalBitsPerPixel();
			// Rounds the product of the two bit counts up to whole bytes; a product of 2400 gives
			// (2400 + 7) / 8 = 300. The value serves as the byte length of one strip row when
			// seeking.
			bytesPerPixel = (reader.getBitsPerSample() * totalBitsPerPixel + 7) / 8;
			inverseBlockCache = reader.dataLayout;
			// Index of the last byte of a full row; a product of 2400 gives (2400 - 1) / 8 = 299.
			// A span running from byte 0 to this value covers whole rows, so many rows can be read
			// at once.
			lastByteOffset = (totalBitsPerPixel * reader.getBitsPerSample()  - 1) / 8;

			// A PaintState with a nonzero ARGB enables filling of failed strips, using the colour
			// from getColor().
			if (inverseBlockCache != null && inverseBlockCache.getArgb() != 0) {
				fillValue = inverseBlockCache.getColor().getArgb();
			}
		}

		/**
		 * Writes the fill colour from the position in bytesRead[0] up to element rowStep, never
		 * past len, and advances bytesRead[0]. For width 10, rectTop 0, missingRowsEnd 8 and a
		 * 5-row rect, rowStep is 80 and len is 50, so from position 20 it writes 30 elements. A
		 * position at or past rowStep writes nothing. long buffers get the colour widened by
		 * IccProfile.expandToLong, and buffers of other types are left as they are.
		 */
		private void fillMissingRows(Object buffer, int len, int rowStep, int[] bytesRead) {
			final int offset = MathUtils.minInt(len - bytesRead[0], rowStep - bytesRead[0]);
			final int[] intBuffer = Conversions.castNullable(buffer, int[].class);
	
			if (intBuffer != null) {
				final int color0 = fillValue;
	
				for (int i = 0; i < offset; i++) {
					intBuffer[bytesRead[0]++] = color0;
				}

				return;
			}
	
			final long[] bufferX = Conversions.castNullable(buffer, long[].class);
	
			if (bufferX != null) {
				final long color0 = IccProfile.expandToLong(fillValue);
	
				for (int i = 0; i < offset; i++) {
					bufferX[bytesRead[0]++] = color0;
				}
			}
		}

		/**
		 * Fills one buffer element per pixel of rect, row by row from its top, then post-processes
		 * and renders it. bytesRead counts buffer elements, not bytes, which is why y is
		 * recomputed as bytesRead / width + rectTop.
		 */
		@Override
		public final void visit(Rect2 rect) {
			final int firstRow = rect.getTop();
			Object buffer0;

			// YCbCr data that is not JPEG-compressed has to be upsampled
			if (parent.getOptions().getPhotometricInterpretation() == 6 && parent.getBitDepth() != 7 && parent.getBitDepth() != 6) {
				// This path produces only int buffers, so a 16-bit PathRenderer output is rejected
				// before any allocation.
				if (is16Bit())
					throw new NotSupportedException("Upsampling 16-bit TIFF image data is not supported at the moment.");

				final int width = rect.getWidth();
				final int left = rect.getLeft();
				final int height = rect.getHeight();
				final int right = rect.getRight();
				final int rectTop = rect.getTop();
				final int rectBottom = rect.getBottom();
				final int rectBufferLen = width * height;
				final int samplesPerPixel = parent.getOptions().getSamplesPerPixel() & 0xffff;
				final int horizontalSamplingFactor = parent.getOptions().getYCbCrSubsampling()[0] & 0xffff;
				final int verticalSamplingFactor = parent.getOptions().getYCbCrSubsampling()[1] & 0xffff;
				// Block counts for the subsampling grid. ImageWidth 100 with a horizontal factor
				// of 2 gives 50 block columns. For left 10 and right 20, the rect spans block
				// columns 10 / 2 = 5 to max(10, 19) / 2 = 9.
				final int MCUColumns = (int)parent.getOptions().getImageWidth() / horizontalSamplingFactor;
				final int MCUStartColumnIndex = left / horizontalSamplingFactor;
				final int MCUEndColumnIndex = MathUtils.maxInt(left, right - 1) / horizontalSamplingFactor;
				long buffer0RequiredSize;

				// Memory is checked before allocating: 8 bytes per element for long buffers, or 4
				// for int buffers plus any overhead the output reports through AuthParams.
				if (is16Bit()) {
					buffer0RequiredSize = rectBufferLen << 3;
				} else {
					buffer0RequiredSize = rectBufferLen << 2;
					final AuthParams estimator = Conversions.castNullable(input, AuthParams.class);

					if (estimator != null) {
						buffer0RequiredSize += estimator.estimateOverhead(rectBufferLen);
					}
				}

				parent.checkMemoryLimit(buffer0RequiredSize);

				if (is16Bit()) {
					buffer0 = new long[rectBufferLen];
				} else {
					buffer0 = new int[rectBufferLen];
				}

				int bytesRead;

				// A rect starting on the same row as the previous visit first takes what copyTo
				// writes. The position copyTo advances becomes the starting element count.
				if (lastRow == rectTop) {
					final int[] dstPos0 = { 0 };

					decoder.copyTo(buffer0, rectBufferLen, dstPos0);
					bytesRead = dstPos0[0];
				} else {
					buffer0 = new int[rectBufferLen];
					bytesRead = 0;
				}

				if (lastRow == rectTop) {
					final int[] dstPos1 = { bytesRead };

					decoder.copyTo(buffer0, rectBufferLen, dstPos1);
					bytesRead = dstPos1[0];
				}

				// The strips are not read when the copied data already fills the buffer.
				if (bytesRead < rectBufferLen) {
					// Byte span of the rect's columns within one row, starting after any elements
					// already filled. With 24 bits per pixel, left 10, right 20 and nothing
					// filled, start is 240 / 8 = 30, end is (480 - 1) / 8 = 59, and len is 30.
					final int startByteIndex = (left + bytesRead) * totalBitsPerPixel / 8;
					final int endByteIndex = (totalBitsPerPixel * right - 1) / 8;
					final int len = endByteIndex - startByteIndex + 1;
					// A top of 0 starts at strip 0 without a lookup; other tops are looked up.
					int stripIndex = rectTop > 0 ? offsetTable.findIndex(rectTop) : 0;

					// Each pass decodes one run of rows from a single strip, until the buffer is
					// full or the rect's bottom is reached.
					for (int y = rectTop; bytesRead < rectBufferLen && y < rectBottom; ) {
						int currentStrip = stripIndex + 1;

						// Moves to the next strip only when y is exactly that strip's first row
						// and the rect ends at rectRight; otherwise the run stays in stripIndex.
						if (y != offsetTable.getOffset(currentStrip) || rectRight != right) {
							currentStrip = stripIndex;
						}

						final int skipRow = missingRowsEnd;

						// Rows below missingRowsEnd belong to a strip that already failed. They
						// are filled instead of read, and y jumps to the row after the last filled
						// element.
						if (y < skipRow) {
							final int[] dstPos0 = { bytesRead };

							fillMissingRows(buffer0, rectBufferLen, (skipRow - rectTop) * width, dstPos0);

							bytesRead = dstPos0[0];
							y = (bytesRead / width) + rectTop;
							stripIndex = currentStrip;

							continue;
						}

						// The decoder is given the starting column and row only for rects at the
						// left edge recorded at construction.
						if (left == rectX) {
							decoder.writeBits(left, y);
						}

						// The run stops at the next block-row boundary or at the rect's last row.
						// With a vertical factor of 2 and y of 7, y lies in block row 3, and the
						// run is min(..., (3 + 1) * 2 - 7) = 1 row.
						final int MCUStartRowIndex = y / verticalSamplingFactor;
						final long stripOffset = offsets[currentStrip] & 0xffffffffL;
						int numberRowsToProcess = MathUtils.minInt(MathUtils.maxInt(rectTop, rectBottom - 1) + 1 - y,
							(MCUStartRowIndex + 1) * verticalSamplingFactor - y);
						final boolean wholeRows;

						// When the span covers full rows, the run instead extends to the end of
						// the strip, capped at the rect height.
						if (startByteIndex == 0 && endByteIndex == lastByteOffset) {
							numberRowsToProcess = MathUtils.minInt(offsetTable.getOffset(currentStrip + 1) - y, height);
							wholeRows = true;
						} else {
							wholeRows = false;
						}

						// MCUEndRowIndex is the row after the run, and the block grid covering the
						// run spans MCUWidth by MCUHeight samples. Block columns 5 to 9 with a
						// factor of 2 give an MCUWidth of 10.
						final int MCUEndRowIndex = y + numberRowsToProcess;
						final int MCURowIndex1 = (MCUEndRowIndex - 1) / verticalSamplingFactor;
						final int MCUWidth = (MCUEndColumnIndex - MCUStartColumnIndex + 1) * horizontalSamplingFactor;
						final int MCUHeight = (MCURowIndex1 - MCUStartRowIndex + 1) * verticalSamplingFactor;
						// A converter is built per run because its size depends on the run's block
						// grid. Its bytesPerPixel() value scales block indices into byte offsets.
						final PlaneConverter rectReader0 = SubsamplingBase.createConverter(parent.getOptions(), MCUWidth, MCUHeight);
						final int MCUSize = rectReader0.bytesPerPixel();
						// Offset of the first block covering (left, y): the block index row *
						// MCUColumns + column, scaled by MCUSize and added to the strip's offset,
						// minus the strip's first row times the row byte length.
						final long streamOffset = stripOffset + (MCUStartRowIndex * MCUColumns + MCUStartColumnIndex) * MCUSize
							- offsetTable.getOffset(currentStrip) * bytesPerPixel;
						final long yEnd = (MCUEndRowIndex - rectTop) * width;
						final long mcuTotalBytes = numberRowsToProcess * len;
						// Reading is bounded to the bytes of the covering grid, MCUHeight *
						// MCUWidth * MCUSize.
						final BoundedReader mcuInputStream = new BoundedReader(source, streamOffset, MCUHeight * MCUWidth * MCUSize);

						// Chunks are read until the buffer reaches yEnd, the element count after
						// the run's last row.
						do {
							final ImageMetadata result = mcuInputStream.readChunk();

							// A nonzero flags value marks a failed read. Without a fill colour it
							// aborts, naming the strip index and label; otherwise the rest of the
							// strip is filled and the run ends.
							if (result.flags != 0) {
								if (inverseBlockCache == null || inverseBlockCache.getArgb() == 0) {
									throw new ArgumentException(StringUtils2.concat("Failed to decode the image strip ",
										IntConversions.formatInt(currentStrip),
										". Details: ",
										result.label)
									);
								}

								// Kept in the field so that later runs and later visits fill this
								// strip's remaining rows without reading them.
								missingRowsEnd = offsetTable.getOffset(currentStrip + 1);
								final int[] dstPos = { bytesRead };

								fillMissingRows(buffer0, rectBufferLen, (missingRowsEnd - rectTop) * width, dstPos);
								bytesRead = dstPos[0];

								break;
							}

							final byte[] data0 = rectReader0.convert(result.payload);
							// A full-row run decodes the converted data in one call when its
							// length equals rows times len. Otherwise each scan line's span is
							// copied out of the grid and decoded on its own.
							final long size = wholeRows ? mcuTotalBytes : len;
							final int numMCUScanLines = wholeRows ? 1 : numberRowsToProcess;
							final boolean useDirectly = wholeRows && data0.length == size;
							final byte[] data1 = useDirectly ? data0 : new byte[(int) size];

							if (useDirectly) {
								final int[] dstPos = { bytesRead };

								decoder.decodeInto(data1, data1.length, buffer0, rectBufferLen, dstPos);
								bytesRead = dstPos[0];
							} else {
								// The source index is the row within the grid times MCUWidth, plus
								// the column offset from the grid's left edge, all times
								// samplesPerPixel. For y 7, block row 3, factor 2, MCUWidth 10,
								// left 10, start column 5 and 3 samples: ((7 - 6) * 10 + 0) * 3 =
								// 30.
								for (int i = 0; i < numMCUScanLines; i++) {
									// copy the requested part of one upsampled scan line
									System.arraycopy(data0,
										((y + i - MCUStartRowIndex * verticalSamplingFactor) * MCUWidth + left
											- MCUStartColumnIndex * horizontalSamplingFactor) * samplesPerPixel,
										data1, 0, data1.length);

									final int[] dstPos = { bytesRead };

									decoder.decodeInto(data1, data1.length, buffer0, rectBufferLen, dstPos);
									bytesRead = dstPos[0];
								}
							}
						} while (bytesRead < yEnd);

						// The next run starts after the rows just decoded, in the strip they came
						// from.
						stripIndex = currentStrip;
						y = MCUEndRowIndex;
					}
				}
			} else {
				// Samples are read as stored, one row per run unless the span covers whole rows.
				final int width = rect.getWidth();
				final int left = rect.getLeft();
				final int height = rect.getHeight();
				final int right = rect.getRight();
				final int rectTop = rect.getTop();
				final int rectBottom = rect.getBottom();
				final int rectBufferLen = width * height;
				long buffer0RequiredSize;

				if (is16Bit()) {
					buffer0RequiredSize = rectBufferLen << 3;
				} else {
					buffer0RequiredSize = rectBufferLen << 2;
					final AuthParams estimator = Conversions.castNullable(input, AuthParams.class);

					if (estimator != null) {
						buffer0RequiredSize += estimator.estimateOverhead(rectBufferLen);
					}
				}

				parent.checkMemoryLimit(buffer0RequiredSize);

				if (is16Bit()) {
					buffer0 = new long[rectBufferLen];
				} else {
					buffer0 = new int[rectBufferLen];
				}

				int bytesRead;

				if (lastRow == rectTop) {
					final int[] dstPos0 = { 0 };

					decoder.copyTo(buffer0, rectBufferLen, dstPos0);
					bytesRead = dstPos0[0];
				} else {
					bytesRead = 0;
				}

				// Looked up once per visit. An active flag aborts the strip loop below with an
				// interruption error.
				final ThreadFlag threadFlag = ThreadFlag.current();

				if (bytesRead < rectBufferLen) {
					final int startByteIndex = (left + bytesRead) * totalBitsPerPixel / 8;
					final int endByteIndex = (totalBitsPerPixel * right - 1) / 8;
					final int len = endByteIndex - startByteIndex + 1;
					int stripIndex = rectTop > 0 ? offsetTable.findIndex(rectTop) : 0;

					for (int y = rectTop; bytesRead < rectBufferLen && y < rectBottom; ) {
						int currentStrip = stripIndex + 1;

						if (y != offsetTable.getOffset(currentStrip) || rectRight != right) {
							currentStrip = stripIndex;
						}

						final int skipRow = missingRowsEnd;

						if (y < skipRow) {
							final int[] dstPos0 = { bytesRead };

							fillMissingRows(buffer0, rectBufferLen, (skipRow - rectTop) * width, dstPos0);

							bytesRead = dstPos0[0];
							y = (bytesRead / width) + rectTop;
							stripIndex = currentStrip;

							continue;
						}

						if (left == rectX) {
							decoder.writeBits(left, y);
						}

						// Byte position of the span in row y: the strip offset, plus the rows into
						// the strip times the row length, plus startByteIndex. A strip at 1000
						// that starts at row 16, with y 18, row length 300 and start 30, gives
						// 1000 + 600 + 30 = 1630.
						final long stripOffset = (offsets[currentStrip] & 0xffffffffL)
							+ (y - offsetTable.getOffset(currentStrip)) * bytesPerPixel + startByteIndex;

						int numberRowsToProcess = 1;

						if (startByteIndex == 0 && endByteIndex == lastByteOffset) {
							numberRowsToProcess = MathUtils.minInt(offsetTable.getOffset(currentStrip + 1) - y, height);
						}

						// y advances before reading, so yEnd is the element count after the run's
						// last row.
						y += numberRowsToProcess;

						final long yEnd = (y - rectTop) * width;
						// The reader bound is rows times span bytes times the decoder's readInt()
						// factor.
						final int numBytesWillBeWritten = numberRowsToProcess * len * decoder.readInt();
						final BoundedReader stripInputStream = new BoundedReader(source, stripOffset, numBytesWillBeWritten);

						// Reads chunks until the run's rows are decoded or a failure fills them.
						// Either way, stripIndex then moves to the strip just used.
						while (true) {
							if (threadFlag != null && threadFlag.isActive()) {
								throw new PdfSyntaxException("The operation has been interrupted.");
							}

							final ImageMetadata result = stripInputStream.readChunk();

							if (result.flags != 0) {
								if (inverseBlockCache == null || inverseBlockCache.getArgb() == 0) {
									throw new ArgumentException(StringUtils2.concat("Failed to decode the image strip ",
										IntConversions.formatInt(currentStrip),
										". Details: ",
										result.label)
									);
								}

								missingRowsEnd = offsetTable.getOffset(currentStrip + 1);
								final int[] dstPos = { bytesRead };

								fillMissingRows(buffer0, rectBufferLen, (missingRowsEnd - rectTop) * width, dstPos);

								bytesRead = dstPos[0];
							} else {
								final int[] dstPos1 = { bytesRead };

								// result.kind serves as the payload length passed to the decoder.
								decoder.decodeInto(result.payload, result.kind, buffer0, rectBufferLen, dstPos1);
								bytesRead = dstPos1[0];

								if (bytesRead < yEnd) {
									continue;
								}
							}

							stripIndex = currentStrip;

							break;
						}
					}
				}
			}

			// Long buffers are blended with the background when the parent reports a tiled layout,
			// then rendered with renderPath; opcode dispatch is not applied on this path.
			if (is16Bit()) {
				final long[] data0 = (long[])buffer0;

				if (parent.isTiledLayout()) {
					parent.blendWithBackground(data0, 0, data0.length);
				}

				// Recorded before rendering so that the next visit can tell whether it continues
				// the same row band.
				this.lastRow = firstRow;
				((PathRenderer) input).renderPath(rect, data0, rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
			
				return;
			}

			final int[] buffer0x = (int[])buffer0;

			// Opcode dispatch runs when there is no PaintState or when it is visible.
			if (inverseBlockCache == null ||
				inverseBlockCache.isVisible()) {
				dispatch(parent.getOptions(), buffer0x, rect, inverseBlockCache);
			}

			if (parent.isTiledLayout()) {
				parent.blendWithBackground(buffer0x, 0, buffer0x.length);
			}

			this.lastRow = firstRow;
			// The rect's top-left and bottom-right corners give the destination span.
			input.renderGlyphs(rect, buffer0x, rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
		}
	}

	/**
	 * Reads strips stored plane by plane, where each sample has its own set of strips. The same
	 * rows are read from every plane and interleaved into one pixel stream, and for YCbCr the two
	 * chroma planes are expanded first.
	 */
	static final class SubsampledStripReader extends OpcodeDispatcher implements Visitor {
		private int lastRow, missingRowsEnd, samplesPerPixel, fillValue = IccProfile.noColor();
		private final int rectX, rectRight, lastByteOffset;
		private final GlyphRenderer input;
		private final BinaryReader source;
		private final StripReader parent;
		private final BitStream decoder;
		private final OffsetTable offsetTable;
		/**
		 * StripOffsets split into one array per sample plane, indexed [plane][strip].
		 */
		private final long[][] offsets;
		private final int totalBitsPerPixel, bytesPerSample;
		private final PaintState inverseBlockCache;

		private boolean is16Bit() {
			if (input instanceof PathRenderer) {
				int[] bitsPerSample0 = parent.getOptions().getBitsPerSample();

				for (int i = 0; i < bitsPerSample0.length; i++) {
					if ((bitsPerSample0[i] & 0xffff) != 16)
						return false;
				}

				return true;
			}

			return false;
		}

		SubsampledStripReader(StripReader reader, BinaryReader strip, GlyphRenderer image, Rect2 rect) {
			rectX = rect.getLeft();
			rectRight = rect.getRight();
			input = image;
			source = strip;
			parent = reader;
			// TIFF StripOffsets tag
			final long[] offsets0 = reader.getOptions().getCachedLongArray(273);
			samplesPerPixel = reader.getOptions().getSamplesPerPixel() & 0xffff;
			// Strips per plane, since the offsets are divided evenly between the planes: 12
			// offsets and 3 samples give 4.
			final int rowsPerStrip = offsets0.length / samplesPerPixel;
			final int[][] bitsPerSample0 = ImageDecoderBase.buildColorTable(reader.getOptions());
			decoder = reader.createDecoder(reader.getOptions(), bitsPerSample0, rect, is16Bit());
			totalBitsPerPixel = reader.getOptions().getTotalBitsPerPixel();
			// Row byte length within one plane: the rounded-up full row length divided by the
			// sample count, for example 300 / 3 = 100.
			bytesPerSample = (((reader.getBitsPerSample() * totalBitsPerPixel + 7) / 8) / samplesPerPixel);
			inverseBlockCache = reader.dataLayout;
			// Last byte index of a full plane row, for example 299 / 3 = 99.
			lastByteOffset = (((totalBitsPerPixel * reader.getBitsPerSample() - 1) / 8) / samplesPerPixel);

			if (inverseBlockCache != null && inverseBlockCache.getArgb() != 0) {
				fillValue = inverseBlockCache.getColor().getArgb();
			}

			this.offsetTable = new OffsetTable(reader.getPixelCount(), offsets0.length / samplesPerPixel, (int) reader.getOptions().getRowsPerStrip());

			// An offsets count not divisible by the sample count is rejected before the per-plane
			// arrays are built.
			if ((offsets0.length % samplesPerPixel) != 0) {
				throw new ArgumentException(StringUtils2.format(
					"Invalid strip offsets value {0} for samples count {1}",
					offsets0.length, reader.getOptions().getSamplesPerPixel()
				));
			}

			this.offsets = new long[samplesPerPixel][];
			final long[] offsets1 = reader.getOptions().getCachedLongArray(273);

			// Plane i takes the consecutive block starting at i times the per-plane count; with 4
			// strips per plane, plane 1 gets entries 4 to 7.
			for (int i = 0; i < samplesPerPixel; i++) {
				final long[] stripOffsets = new long[rowsPerStrip];

				System.arraycopy(offsets1, i * rowsPerStrip, stripOffsets, 0, rowsPerStrip);

				this.offsets[i] = stripOffsets;
			}
		}

		private void fillMissingRows(Object buffer, int len, int rowStep, int[] bytesRead) {
			final int offset = MathUtils.minInt(len - bytesRead[0], rowStep - bytesRead[0]);
			final int[] intBuffer = Conversions.castNullable(buffer, int[].class);
	
			if (intBuffer != null) {
				final int color0 = fillValue;
	
				for (int i = 0; i < offset; i++) {
					intBuffer[bytesRead[0]++] = color0;
				}

				return;
			}
	
			final long[] bufferX = Conversions.castNullable(buffer, long[].class);
	
			if (bufferX != null) {
				final long color0 = IccProfile.expandToLong(fillValue);
	
				for (int i = 0; i < offset; i++) {
					bufferX[bytesRead[0]++] = color0;
				}
			}
		}

		/**
		 * Follows the interleaved reader's flow, with the branches in the other order: the first
		 * reads samples as stored, and the second upsamples YCbCr. bytesRead again counts buffer
		 * elements.
		 */
		@Override
		public final void visit(Rect2 rect) {
			final int firstRow = rect.getTop();
			final Object buffer0;

			if (parent.getOptions().getPhotometricInterpretation() != 6 || parent.getBitDepth() == 7 || parent.getBitDepth() == 6) {
				final int width = rect.getWidth();
				final int left = rect.getLeft();
				final int height = rect.getHeight();
				final int right = rect.getRight();
				final int rectTop = rect.getTop();
				final int rectBottom = rect.getBottom();
				final int rectBufferLen = width * height;
				long buffer0RequiredSize;

				if (is16Bit()) {
					buffer0RequiredSize = rectBufferLen << 3;
				} else {
					buffer0RequiredSize = rectBufferLen << 2;
					final AuthParams estimator = Conversions.castNullable(input, AuthParams.class);

					if (estimator != null) {
						buffer0RequiredSize += estimator.estimateOverhead(rectBufferLen);
					}
				}

				parent.checkMemoryLimit(buffer0RequiredSize);

				if (is16Bit()) {
					buffer0 = new long[rectBufferLen];
				} else {
					buffer0 = new int[rectBufferLen];
				}

				int bytesRead;

				if (lastRow == rectTop) {
					final int[] dstPos0 = { 0 };

					decoder.copyTo(buffer0, rectBufferLen, dstPos0);
					bytesRead = dstPos0[0];
				} else {
					bytesRead = 0;
				}

				// 16-bit samples are interleaved two bytes at a time
				final int[] bitsPerSample = parent.getOptions().getBitsPerSample();
				// Computed from BitsPerSample alone, independent of the output type, so 16-bit
				// samples are interleaved in pairs even when the buffer is int.
				boolean all16Bit = true;

				for (int i = 0; i < bitsPerSample.length; i++) {
					if ((bitsPerSample[i] & 0xffff) != 16) {
						all16Bit = false;

						break;
					}
				}

				if (bytesRead < rectBufferLen) {
					// Byte span within one plane row: the interleaved span divided by the sample
					// count. For 24 bits per pixel, 3 samples, left 10 and right 20, start is 30 /
					// 3 = 10, end is 59 / 3 = 19, and len is 10.
					final int startByteIndex = (((left + bytesRead) * totalBitsPerPixel) >> 3) / samplesPerPixel;
					final int endByteIndex = (((totalBitsPerPixel * right) - 1) >> 3) / samplesPerPixel;
					final int len = endByteIndex - startByteIndex + 1;
					int stripIndex = rectTop > 0 ? offsetTable.findIndex(rectTop) : 0;

					for (int y = rectTop; bytesRead < rectBufferLen && y < rectBottom; ) {
						final int nextStrip = stripIndex + 1;

						// Here stripIndex itself advances, and only when y is the next strip's
						// first row and the rect ends at rectRight.
						if (y == offsetTable.getOffset(nextStrip) && rectRight == right) {
							stripIndex = nextStrip;
						}

						final int skipRow = missingRowsEnd;

						if (y < skipRow) {
							final int[] dstPos0 = { bytesRead };

							fillMissingRows(buffer0, rectBufferLen, (skipRow - rectTop) * width, dstPos0);

							bytesRead = dstPos0[0];
							y = (bytesRead / width) + rectTop;

							continue;
						}

						if (left == rectX) {
							decoder.writeBits(left, y);
						}

						int numberRowsToProcess = 1;

						if (startByteIndex == 0 && endByteIndex == lastByteOffset) {
							// A full-row span takes all rows to the end of the current strip,
							// capped at the rect height; any other span takes one row.
							numberRowsToProcess = MathUtils.minInt(offsetTable.getOffset(stripIndex + 1) - y, height);
						}

						final int rowsEnd = y + numberRowsToProcess;
						final long yEnd = (rowsEnd - rectTop) * width;
						final long planeBytes = numberRowsToProcess * len;
						final ImageMetadata[] data0 = new ImageMetadata[samplesPerPixel];
						final BoundedReader[] data1 = new BoundedReader[samplesPerPixel];

						// One reader per plane, each positioned at the same row and span within
						// its own strip.
						for (int i = 0; i < samplesPerPixel; i++) {
							final long offset = (offsets[i][stripIndex] & 0xffffffffL);
							final int offset1 = (y - offsetTable.getOffset(stripIndex)) * bytesPerSample;

							data1[i] = new BoundedReader(source, offset + offset1 + startByteIndex, planeBytes);
						}

						while (true) {
							for (int i = 0; i < samplesPerPixel; i++) {
								data0[i] = data1[i].readChunk();
							}

							// Any failing plane fails the whole run, and the error reports the
							// first failing plane's label.
							if (!Arrays.stream(data0).allMatch(result -> result.flags == 0)) {
								if (inverseBlockCache == null || inverseBlockCache.getArgb() == 0) {
									final int failed = IntStream.range(0, data0.length).filter(k -> data0[k].flags != 0).findFirst().orElse(-1);

									throw new ArgumentException(StringUtils2.concat("Failed to decode the image strip ",
										IntConversions.formatInt(stripIndex),
										". Details: ",
										data0[failed].label)
									);
								}

								missingRowsEnd = offsetTable.getOffset(stripIndex + 1);
								final int[] dstPos = { bytesRead };

								fillMissingRows(buffer0, rectBufferLen, (missingRowsEnd - rectTop) * width, dstPos);
								bytesRead = dstPos[0];
							} else {
								// Interleave buffer holding every plane's bytes for the run.
								final byte[] data2 = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, samplesPerPixel * planeBytes);

								// With three planes, 16-bit data is laid out r0 r1 g0 g1 b0 b1 r2
								// r3 and so on, while 8-bit data is laid out r0 g0 b0 r1 and so
								// on.
								if (all16Bit) {
									int k = 0;

									for (long j = 0L; j < planeBytes; j += 2L) {
										for (int i = 0; i < samplesPerPixel; i++) {
											data2[k++] = data0[i].payload[(int) j];
											data2[k++] = data0[i].payload[(int) (j + 1L)];
										}
									}
								} else {
									int k = 0;

									for (long j = 0L; j < planeBytes; j += 1L) {
										for (int i = 0; i < samplesPerPixel; i++) {
											data2[k++] = data0[i].payload[(int) j];
										}
									}
								}

								final int[] dstPos1 = { bytesRead };

								decoder.decodeInto(data2, data2.length, buffer0, rectBufferLen, dstPos1);
								bytesRead = dstPos1[0];

								if (bytesRead < yEnd) {
									continue;
								}
							}

							// The next run starts at the row after this one.
							y = rowsEnd;

							break;
						}
					}
				}
			} else {
				// YCbCr data that is not JPEG-compressed has to be upsampled
				if (is16Bit())
					throw new NotSupportedException("Upsampling 16-bit TIFF image data is not supported at the moment.");

				final int width = rect.getWidth();
				final int left = rect.getLeft();
				final int height = rect.getHeight();
				final int right = rect.getRight();
				final int rectTop = rect.getTop();
				final int rectBottom = rect.getBottom();
				final int rectBufferLen = width * height;
				final int horizontalSamplingFactor = parent.getOptions().getYCbCrSubsampling()[0] & 0xffff;
				final int verticalSamplingFactor = 0xffff & parent.getOptions().getYCbCrSubsampling()[1];
				// Block grid geometry is computed as in the interleaved reader's YCbCr path.
				final int MCUColumns = (int)parent.getOptions().getImageWidth() / horizontalSamplingFactor;
				final int MCUStartColumnIndex = left / horizontalSamplingFactor;
				final int MCUEndColumnIndex = MathUtils.maxInt(left, right - 1) / horizontalSamplingFactor;
				// Only an int buffer is used here, so the estimate is 4 bytes per pixel plus any
				// reported overhead.
				final long pixelBytes = rectBufferLen << 2;
				final AuthParams estimator = Conversions.castNullable(input, AuthParams.class);
				final long buffer1RequiredSize = estimator != null ? pixelBytes + estimator.estimateOverhead(rectBufferLen) : pixelBytes;

				parent.checkMemoryLimit(buffer1RequiredSize);

				final int[] pixels = new int[rectBufferLen];
				int bytesRead;

				if (lastRow == rectTop) {
					final int[] dstPos0 = { 0 };

					decoder.copyTo(pixels, rectBufferLen, dstPos0);
					bytesRead = dstPos0[0];
				} else {
					bytesRead = 0;
				}

				if (bytesRead < rectBufferLen) {
					final int startByteIndex = (left + bytesRead) * totalBitsPerPixel / 8 / samplesPerPixel;
					final int endByteIndex = (totalBitsPerPixel * right - 1) / 8 / samplesPerPixel;
					final int len = endByteIndex - startByteIndex + 1;
					int stripIndex = rectTop > 0 ? offsetTable.findIndex(rectTop) : 0;

					for (int y = rectTop; bytesRead < rectBufferLen && y < rectBottom; ) {
						int currentStrip = stripIndex + 1;

						if (y != offsetTable.getOffset(currentStrip) || rectRight != right) {
							currentStrip = stripIndex;
						}

						final int skipRow = missingRowsEnd;

						if (y < skipRow) {
							final int[] dstPos1 = { bytesRead };

							fillMissingRows(pixels, rectBufferLen, (skipRow - rectTop) * width, dstPos1);

							bytesRead = dstPos1[0];
							y = (bytesRead / width) + rectTop;
							stripIndex = currentStrip;

							continue;
						}

						if (left == rectX) {
							decoder.writeBits(left, y);
						}

						final int MCUStartRowIndex = y / verticalSamplingFactor;
						int numberRowsToProcess;
						final boolean wholeRows;

						if (startByteIndex == 0 && endByteIndex == lastByteOffset) {
							numberRowsToProcess = MathUtils.minInt(offsetTable.getOffset(currentStrip + 1) - y, height);
							wholeRows = true;
						} else {
							numberRowsToProcess = 1;
							wholeRows = false;
						}

						final int rowsEnd = y + numberRowsToProcess;
						final int MCUEndRowIndex = (rowsEnd - 1) / verticalSamplingFactor;
						final int MCUWidth = (MCUEndColumnIndex - MCUStartColumnIndex + 1) * horizontalSamplingFactor;
						final int MCUHeight = (MCUEndRowIndex - MCUStartRowIndex + 1) * verticalSamplingFactor;
						// Bytes read from each full-resolution plane: the decoder's readInt()
						// factor times rows times span bytes.
						final int planeBytes0 = decoder.readInt() * (numberRowsToProcess * len);
						final long yEnd = (rowsEnd - rectTop) * width;
						final long planeBytes = planeBytes0;
						final ImageMetadata[] data0 = new ImageMetadata[samplesPerPixel];
						final BoundedReader[] data1 = new BoundedReader[samplesPerPixel];

						// planes 1 and 2 hold the subsampled chroma samples
						for (int i = 0; i < samplesPerPixel; i++) {
							// Full-resolution planes are read at the row's position. Chroma planes
							// are read from the covering block grid, bounded to MCUWidth *
							// MCUHeight bytes.
							if (i != 1 && i != 2) {
								final long offset = offsets[i][currentStrip] & 0xffffffffL;
								final int offset1 = (y - offsetTable.getOffset(currentStrip)) * bytesPerSample;

								data1[i] = new BoundedReader(source, offset + offset1 + startByteIndex, planeBytes);
							} else {
								// The chroma offset counts one byte per block: block row times
								// MCUColumns plus block column, minus the strip's first row times
								// MCUColumns / vertical factor. For block row 3, 50 columns,
								// column 5 and a strip starting at row 0, this adds 155.
								final long offset = (offsets[i][currentStrip] & 0xffffffffL)
									+ (MCUStartRowIndex * MCUColumns + MCUStartColumnIndex)
									- offsetTable.getOffset(currentStrip) * MCUColumns / verticalSamplingFactor;

								data1[i] = new BoundedReader(source, offset, MCUWidth * MCUHeight);
							}
						}

						do {
							for (int i = 0; i < samplesPerPixel; i++) {
								data0[i] = data1[i].readChunk();
							}

							if (!Arrays.stream(data0).allMatch(result -> result.flags == 0)) {
								if (inverseBlockCache == null || inverseBlockCache.getArgb() == 0) {
									final int failed = IntStream.range(0, data0.length).filter(k -> data0[k].flags != 0).findFirst().orElse(-1);

									throw new ArgumentException(StringUtils2.concat("Failed to decode the image strip ",
										IntConversions.formatInt(currentStrip),
										". Details: ",
										data0[failed].label)
									);
								}

								missingRowsEnd = offsetTable.getOffset(currentStrip + 1);
								final int[] dstPos2 = { bytesRead };

								fillMissingRows(pixels, rectBufferLen, (missingRowsEnd - rectTop) * width, dstPos2);

								bytesRead = dstPos2[0];

								break;
							}

							final byte[][] planes = new byte[samplesPerPixel][];

							for (int i = 0; i < samplesPerPixel; i++) {
								if (i != 1 && i != 2) {
									planes[i] = data0[i].payload;
								} else {
									// Each chroma payload is expanded to the grid's full size,
									// then either used whole or cut to the rect's span row by row.
									final byte[] upsampled = new SubsamplingBase(parent.getOptions(), MCUWidth, MCUHeight).expand(data0[i].payload);
									final long size = wholeRows ? planeBytes : len;
									final int numMCUScanLines = wholeRows ? 1 : numberRowsToProcess;
									final boolean useDirectly = wholeRows && upsampled.length == size;
									final byte[] data3 = useDirectly ? upsampled : new byte[(int) (numMCUScanLines * size)];

									if (!useDirectly) {
										// The source index is the row within the grid times
										// MCUWidth plus the column offset, one byte per sample.
										// For y 7, r 0, block row 3, factor 2, MCUWidth 10, left
										// 10 and start column 5, this gives 10.
										for (int r = 0; r < numMCUScanLines; r++) {
											System.arraycopy(upsampled,
												(y + r - MCUStartRowIndex * verticalSamplingFactor) * MCUWidth + left
													- MCUStartColumnIndex * horizontalSamplingFactor,
												data3, (int) (r * size), (int) size);
										}
									}

									planes[i] = data3;
								}
							}

							// Interleaves the planes byte by byte: index samplesPerPixel * j + i
							// receives byte j of plane i.
							final byte[] data2 = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, samplesPerPixel * planeBytes);

							for (long j = 0L; j < planeBytes; j += 1L) {
								for (long i = 0L; i < samplesPerPixel; i += 1L) {
									data2[(int) (samplesPerPixel * j + i)] = planes[(int) i][(int) j];
								}
							}

							final int[] dstPos1 = { bytesRead };

							decoder.decodeInto(data2, data2.length, pixels, rectBufferLen, dstPos1);
							bytesRead = dstPos1[0];
						} while (bytesRead < yEnd);

						y = rowsEnd;
						stripIndex = currentStrip;
					}
				}

				// Assigned once after the loop so that buffer0 stays final across both branches.
				buffer0 = pixels;
			}

			if (is16Bit()) {
				final long[] data0 = (long[])buffer0;

				if (parent.isTiledLayout()) {
					parent.blendWithBackground(data0, 0, data0.length);
				}

				this.lastRow = firstRow;
				((PathRenderer) input).renderPath(rect, data0, rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
			
				return;
			}

			final int[] buffer0x = (int[])buffer0;

			if (inverseBlockCache == null ||
				inverseBlockCache.isVisible()) {
				dispatch(parent.getOptions(), buffer0x, rect, inverseBlockCache);
			}

			if (parent.isTiledLayout()) {
				parent.blendWithBackground(buffer0x, 0, buffer0x.length);
			}

			this.lastRow = firstRow;
			input.renderGlyphs(rect, buffer0x, rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
		}
	}

	/**
	 * Used when the sample-format flag is set. Instead of decoding rects itself, it serves strips
	 * as tiles, decoding each into an int buffer on request.
	 */
	static final class SeparatePlaneStripReader extends OpcodeDispatcher implements Visitor, TileSource {
		private final GlyphRenderer input;
		private final BinaryReader source;
		private final StripReader parent;
		private final int[][] bitsPerSample;
		private int planeCount;
		private final boolean needsConversion;
		/**
		 * Created only when needsConversion is true; null otherwise.
		 */
		private PlaneConverter jpegDecoder;
		
		SeparatePlaneStripReader(StripReader reader, BinaryReader strip, GlyphRenderer image) {
			this.input = image;
			this.source = strip;
			this.parent = reader;
			this.bitsPerSample = ImageDecoderBase.buildColorTable(reader.getOptions());
			this.planeCount = reader.getOptions().getSamplesPerPixel() & 0xffff;
			// YCbCr data that is not JPEG-compressed has to be upsampled
			needsConversion = (reader.getOptions().getPhotometricInterpretation() == 6) && (reader.getBitDepth() != 7) && (reader.getBitDepth() != 6);

			if (needsConversion) {
				jpegDecoder = SubsamplingBase.createConverter(reader.getOptions(), reader.bitOffset, reader.bitsPerSample2);
			}
		}

		/**
		 * Reads len bytes at offset into a new array, after rejecting lengths above
		 * Integer.MAX_VALUE and checking the memory limit.
		 */
		private byte[] readStripBytes(long offset, long len) {
			if (len > Integer.MAX_VALUE) {
				throw new ArgumentException(StringUtils2.concat("Invalid strip byte count ", String.valueOf(len)));
			}

			parent.checkMemoryLimit(len);

			final byte[] data = new byte[(int) len];
			source.readInto(data, 0, offset, len);

			return data;
		}

		/**
		 * Decodes strip number page for the given rect. Interleaved data takes one strip, while
		 * planar data takes the page-th strip of every plane and interleaves them. Both cases
		 * decode with a non-16-bit decoder into an int buffer sized to the rect.
		 */
		@Override
		public final int[] readTile(int page, int bytesPerRow, int rowsPerStrip, Rect2 rect) {
			final int[] colorBuffer;

			if (parent.getOptions().getPlanarConfiguration() == 1) {
				// alphaBuffer and scanlineBuffer supply each strip's byte count and offset, read
				// as unsigned 32-bit values.
				final long len = parent.alphaBuffer[page] & 0xffffffffL;
				final long offset = parent.scanlineBuffer[page] & 0xffffffffL;
				final byte[] data0 = readStripBytes(offset, len);

				final byte[] data1 = needsConversion ? jpegDecoder.convert(data0) : data0;
				final int bufferLen = rect.getWidth() * rect.getHeight();

				parent.checkMemoryLimit(bufferLen);
				colorBuffer = new int[bufferLen];

				final BitStream decoder = parent.createDecoder(parent.getOptions(), bitsPerSample, rect, false);
				final int[] dstPos0 = { 0 };

				decoder.decodeInto(data1, data1.length, colorBuffer, bufferLen, dstPos0);
			} else {
				final byte[][] data0 = new byte[planeCount][];
				SubsamplingBase rectReader = null;

				if (needsConversion) {
					rectReader = new SubsamplingBase(parent.getOptions(), parent.bitOffset, parent.bitsPerSample2);
				}
				
				// Strips are grouped plane by plane, so strip page of plane i sits at i *
				// stripsPerPlane + page. With 12 entries and 3 planes, page 2 of plane 1 is entry
				// 6.
				final int stripsPerPlane = parent.scanlineBuffer.length / planeCount;

				for (int i = 0; i < planeCount; i++) {
					final int index = (i * stripsPerPlane) + page;
					final long len = parent.alphaBuffer[index] & 0xffffffffL;
					final long offset = parent.scanlineBuffer[index] & 0xffffffffL;
					byte[] data1 = readStripBytes(offset, len);

					// planes 1 and 2 hold the subsampled chroma samples
					if (i != 1 && i != 2) {
						data0[i] = data1;
					} else {
						// Only the chroma planes are expanded, and only when conversion is needed.
						if (needsConversion) {
							data1 = rectReader.expand(data1);
						}

						data0[i] = data1;
					}
				}
				
				// Each plane contributes bitOffset * bitsPerSample2 bytes, interleaved one byte
				// per plane.
				final long size0 = (long) parent.bitOffset * parent.bitsPerSample2;
				final byte[] buffer0 = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, planeCount * size0);

				for (long y = 0L; y < size0; y += 1L) {
					for (long i = 0L; i < planeCount; i += 1L)
						buffer0[(int) (planeCount * y + i)] = data0[(int) i][(int) y];
				}

				final int colorCount = rect.getWidth() * rect.getHeight();
				final long colorBytes = colorCount << 2;
				final AuthParams estimator = Conversions.castNullable(input, AuthParams.class);
				final long estimatedColorBufferSize = estimator != null ? colorBytes + estimator.estimateOverhead(colorCount) : colorBytes;

				parent.checkMemoryLimit(estimatedColorBufferSize);

				colorBuffer = new int[colorCount];

				final BitStream decoder = parent.createDecoder(parent.getOptions(), bitsPerSample, rect, false);
				final int[] dstPos0 = { 0 };

				decoder.decodeInto(buffer0, buffer0.length, colorBuffer, colorCount, dstPos0);
			}

			return colorBuffer;
		}
		
		@Override
		public final void visit(Rect2 rect) {
			// This object is handed to assemble as its TileSource, which is how readTile is
			// reached.
			final TileAssembler rectReader = new TileAssembler(parent.getBitsPerSample(), parent.bitOffset, parent.bitsPerSample2, input);

			rectReader.assemble(rect, this);
		}
	}
}
