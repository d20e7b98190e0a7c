/*
 * Static routines that decode raw image samples from a stream into a frame's tile and sample
 * buffers, with a shared set of BlockPass instances. Each routine reads element 0 of its
 * ColorPlane array for the stream and frame info, and element 0 of its DirectoryContext array for
 * the grid, tiles and frame, seeking with ImageStream.readAt before each SampleSource read.
 * Results go into the context's TileSet header, ShortGrid or coefficient table, or are handed row
 * by row to EventHandler. applyCurve stores a fresh header ShortArray, and unpackBits and
 * unpackRawData write into that header, so a header must be in place before either runs;
 * unpackLossless delegates to unpackRawData only when one is present.
 */
package app.forms.imaging.graphics.codec.SampleReader;

import app.forms.core.psd.text.engine.buffers.ShortArray;
import app.forms.core.psd.text.engine.buffers.ShortGrid;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import imaging.sdk.engine.core.internal.common.streams.ImageStream;
import app.forms.imaging.decode.engine.surface.FrameInfo;
import app.forms.core.imaging.codec.raw.stream.SampleSource;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.core.engine.drawing.errors.NamedDisposable;
import imaging.core.internal.raw.directory.DirectoryContext;
import app.forms.core.threading.ThreadFlag;
import app.core.lib.engine.exceptions.PdfSyntaxException;

/**
 * Keeps no state of its own beyond the shared pass constants, so every call's effects land on the
 * objects passed in.
 */
public final class RawDecoderTable {

    /**
     * Each constant is one instance built when the class loads and shared by every caller that
     * reads it.
     */
    public static final BlockPass LOSSLESS_JPEG = new LosslessJpegPass();
    public static final BlockPass PACKED = new McuPassB();
    public static final BlockPass CANON_RAW = new McuPassA();
    public static final BlockPass TILED = new FastDispatcher();
    public static final BlockPass LOSSLESS = new LosslessPass();
    public static final BlockPass UNCOMPRESSED = new UncompressedPass();
    public static final BlockPass LOSSY_DNG = new SmallPass();
    public static final BlockPass PACKED_DNG = new SafeDispatcher();
    public static final BlockPass CURVE_MAPPED = new CurveMappedPass();

    /**
     * Always throws and never touches its arguments.
     */
    public static void loadCanonRaw(ColorPlane[] colorPlanes, DirectoryContext[] context, ChannelBuffer[] buffers) {
        throw new NotImplementedException("Canon raw loading not implemented");
    }

    static void decodeLosslessJpeg(ColorPlane[] colorPlanes, DirectoryContext[] context) {
        RawFilter frameContext = context[0].getFrame();
        RectSize layoutMetrics = frameContext.getLayout();
        // A layout width of 6 is rejected before anything is read from the stream.
        if (layoutMetrics.getWidth() == 6) {
            throw new NamedDisposable("IO corrupt");
        }
        TileGrid tileGrid = context[0].getGrid();
        // Grid values are read as unsigned 16-bit; with sizeY 4 and originY 2 the scratch array
        // holds 4*3 + 2*4 = 20 ints.
        int[] raw = new int[(tileGrid.getSizeY() & 0xFFFF) * 3 + ((tileGrid.getOriginY() & 0xFFFF) << 2)];
        int start = (tileGrid.getSizeY() & 0xFFFF);
        ImageStream stream = colorPlanes[0].getContext().getStream();
        // The stream is moved to the frame's right value with origin argument 0; the other readAt
        // calls in this class use it the same way.
        stream.readAt(colorPlanes[0].getFrameInfo().getRight(), 0L);
        int count = tileGrid.getOriginY() & 0xFFFF;
        // Fills the first originY slots with one 16-bit word each.
        for (int i = 0; i < count; i++) {
            raw[i] = (int) (SampleSource.readWord(colorPlanes) & 0xFFFFL);
        }
        int prev = start + (tileGrid.getOriginY() & 0xFFFF);
        stream.readAt(layoutMetrics.getHeight(), 0L);
        int tileLength = (tileGrid.getOriginY() & 0xFFFF) << 1;
        // The seek on the previous line always runs, but the tile words, 2*originY ints stored
        // from index prev on, are read only when the layout height is positive.
        if (layoutMetrics.getHeight() > 0) {
            int[][] buf = {new int[tileLength]};
            SampleSource.readInts(buf, 0, tileLength, colorPlanes);
            int[] buffer = buf[0];
            for (int i = 0; i < buffer.length; i++) {
                raw[prev + i] = buffer[i];
            }
        }
        int cacheStart = (tileGrid.getOriginY() & 0xFFFF) + prev;
        if (layoutMetrics.getTop() > 0) {
            stream.readAt(layoutMetrics.getTop(), 0L);
            int[][] buf = {new int[(tileGrid.getSizeY() & 0xFFFF) << 1]};
            SampleSource.readInts(buf, 0, (tileGrid.getSizeY() & 0xFFFF) << 1, colorPlanes);
            int[] buffer = buf[0];
            for (int i = 0; i < buffer.length; i++) {
                raw[cacheStart + i] = buffer[i];
            }
        }
        // Each flat run is split into [k][2] pairs: pair k takes raw[base + 2k] and raw[base + 2k
        // + 1], with prev as the base for the tile buffer and cacheStart for the cache.
        if (layoutMetrics.getHeight() > 0 || layoutMetrics.getTop() > 0) {
            TileSet tileSet = context[0].getTiles();
            tileSet.setTileBuffer(new int[tileLength][2]);
            int[][] tileBuffer = tileSet.getTileBuffer();
            for (int index = 0; index < tileLength; index += 2) {
                tileBuffer[index / 2][0] = raw[prev + index];
                tileBuffer[index / 2][1] = raw[prev + index + 1];
            }
            tileSet.setCache(new int[(tileGrid.getSizeY() & 0xFFFF) << 1][2]);
            for (int index = 0; index < (tileGrid.getSizeY() & 0xFFFF) << 1; index += 2) {
                tileSet.getCache()[index / 2][0] = raw[cacheStart + index];
                tileSet.getCache()[index / 2][1] = raw[cacheStart + index + 1];
            }
        }
        // Quadratic 256-entry lookup table
        for (int i = 0; i < 256; i++) {
            // The coefficient array must hold at least 256 entries; i = 255 gives 65025 / 3.969 +
            // 0.5, about 16383.7 before conversion, and i = 0 gives 0.5.
            frameContext.getCoefficients()[i] = Conversions.doubleToUnsignedShort(i * i / 3.969 + 0.5);
        }
        // The int result is widened and masked to unsigned 32 bits, so left 0 gives 65532 and left
        // 65540 gives -8, stored as 4294967288.
        frameContext.setSize(65536 - layoutMetrics.getLeft() - 4 & 0xFFFFFFFFL);
    }

    public static void unpackBits(ColorPlane[] planes, DirectoryContext[] dirs, ChannelBuffer[] buffers) {
        TileGrid tileGrid = dirs[0].getGrid();
        FrameInfo planeInf = planes[0].getFrameInfo();
        int width = (tileGrid.getSizeY() & 0xFFFF);
        long wide = width;
        // Bytes per row come from bits per sample times row width; 12-bit samples in a 4000-wide
        // row give 48000 bits, so 6000 bytes.
        int stride = (int) (((planeInf.getSize() & 0xFFFFFFFFL) * wide & 0xFFFFFFFFL) / 8L);
        int row_size = stride + ((int) planeInf.getScale() >> 7 & stride);
        // Padding is counted in bits from row_size before the 16/15 scaling below, so that scaling
        // changes only the seek base computed for interleaved rows.
        int padding = (row_size << 3) - (int) (wide * (planeInf.getSize() & 0xFFFFFFFFL));
        if ((planeInf.getScale() & 0xFFFFFFFFL & 1L) > 0L) {
            // With scale bit 0 set, a 6000-byte row becomes 6400 here.
            row_size = (row_size << 4) / 15;
        }
        // Scale bits 3 and 4 choose how many bits each refill reads: 8, 16, 24 or 32.
        int gap = (int) (planeInf.getScale() & 0xFFFFFFFFL & 0x18L) + 8;
        int height = (tileGrid.getOriginY() & 0xFFFF);
        // Half the row count, rounded up; 5 rows give 3.
        int block_width = height + 1 >> 1;
        ImageStream stream = planes[0].getContext().getStream();
        int count = 0;
        long buf = 0L;
        // Each row is one destination line of width samples, read in stream order.
        for (int i = 0; i < height; i++, i &= 0xFFFF) {
            int offset;
            if ((planeInf.getScale() & 0xFFFFFFFFL & 2L) > 0L) {
                offset = (i % block_width << 1) + i / block_width;
                if (offset == 1 && (planeInf.getScale() & 0xFFFFFFFFL & 4L) > 0L) {
                    long base;
                    if ((planeInf.getGap() & 0xFFFFFFFFL) > 0L) {
                        // The & ~0x7ff rounds the product to a multiple of 2048 before it is
                        // subtracted from the frame depth.
                        base = planeInf.getDepth() - (-block_width * row_size & ~0x7ff);
                    } else {
                        // Otherwise the stream is moved with origin argument 2, and the new
                        // position has its low three bits cleared and is then halved: position
                        // 1003 gives 500.
                        stream.readAt(0L, 2L);
                        base = stream.getPosition() >> 3 << 2;
                    }
                    stream.readAt(base, 0L);
                    count = 0;
                }
            } else {
                offset = i;
            }
            // These lookups do not depend on the row; the header must already be non-null, since
            // every sample is written into it.
            ShortArray sArray = dirs[0].getTiles().getHeader();
            int pixWidth = (int) planeInf.getSize();
            // Both ranges are used only by the scale bit 0 check below.
            int wideRange = (tileGrid.getOriginX() & 0xFFFF) + (tileGrid.getMode() & 0xFFFF);
            int heightRange = (tileGrid.getLevel() & 0xFFFF) + (tileGrid.getCount() & 0xFFFF);
            for (int pump = 0; pump < width; pump++) {
                // count is the number of unread bits at the low end of buf; it goes negative when
                // the next sample is not yet in the buffer.
                count -= pixWidth;
                // Refill the bit buffer until the next sample is available
                for (; count < 0; count += gap) {
                    buf <<= gap;
                    // Each refill adds gap bits, placing the bytes of that chunk low byte first.
                    for (int s = 0; s < gap; s += 8) {
                        buf |= stream.readByte() << s & 0xFFFFFFFFL;
                    }
                }
                // Takes the size bits sitting just above the count remaining bits: for size 12 and
                // count 4, a left shift by 48 and a logical right shift by 52 leave bits 4 to 15.
                int withBuf = (int) (buf << (int) ((64L - (planeInf.getSize() & 0xFFFFFFFFL) & 0xFFFFFFFFL) - count)
                        >>> (int) (64L - (planeInf.getSize() & 0xFFFFFFFFL)));
                // Scale bit 6 XORs the column with 1, swapping each pair of samples: column 0 goes
                // to 1 and 1 to 0.
                int index = (int) (offset * width
                        + ((pump ^ (planeInf.getScale() & 0xFFFFFFFFL) >> 6 & 1L) & 0xFFFFFFFFL));
                sArray.setValue(index, withBuf & 0xFFFF);
                // With scale bit 0 set, one extra byte is read from the stream after every tenth
                // sample (columns 9, 19, and so on), outside the bit buffer; a nonzero byte inside
                // both ranges throws.
                if ((planeInf.getScale() & 0xFFFFFFFFL & 1L) > 0L && pump % 10 == 9 && stream.readByte() > 0
                        && (offset < wideRange && pump < heightRange)) {
                    throw new NamedDisposable("Dimension error");
                }
            }
            // Padding bits are dropped by lowering count, so the next row starts after them.
            count -= padding;
        }
    }

    public static void unpackLossless(ColorPlane[] colorPlanes, DirectoryContext[] context, ChannelBuffer[] buffers) {
        ImageStream stream = colorPlanes[0].getContext().getStream();
        if (context[0].getTiles().getHeader() != null) {
            // Always evaluates to 2, so the pointer is read from depth + 8.
            long nbComponents = (MathUtils.maxInt(1, MathUtils.minInt(3, 4)) & 0xFFFFFFFFL) - 1L & 0xFFFFFFFFL;
            stream.readAt(colorPlanes[0].getFrameInfo().getDepth() + (nbComponents << 2 & 0xFFFFFFFFL), 0L);
            // The word read there is an offset; the stream moves to it before unpackRawData reads
            // the pixels.
            stream.readAt(SampleSource.readWord(colorPlanes), 0L);
            unpackRawData(colorPlanes, context, buffers);
            return;
        }
        TileGrid tileGrid = context[0].getGrid();
        int[] lineBuffer = new int[tileGrid.getSizeY()];
        ShortGrid shortGrid = context[0].getShortGrid();
        int h = (tileGrid.getOriginY() & 0xFFFF);
        int tileW = (tileGrid.getSizeY() & 0xFFFF);
        int deltaV = (tileGrid.getMode() & 0xFFFF);
        int deltaH = (tileGrid.getCount() & 0xFFFF);
        int alignX = (tileGrid.getOriginX() & 0xFFFF);
        int alignY = (tileGrid.getLevel() & 0xFFFF);
        long frameDepth = colorPlanes[0].getFrameInfo().getDepth();
        // Four passes, one per sample position, each following its own 4-byte pointer at depth + 4
        // * sample.
        for (long sample = 0L; sample < 4L; sample += 1L) {
            stream.readAt(frameDepth + (sample << 2), 0L);
            stream.readAt(SampleSource.readWord(colorPlanes), 0L);
            for (long row = 0L; row < h; row = row + 1L & 0xFFFFFFFFL) {
                int[][] buf = {lineBuffer};
                SampleSource.readInts(buf, 0, tileW, colorPlanes);
                // The array is taken back after readInts, which may put a different one in buf.
                lineBuffer = buf[0];
                // Subtraction is done in unsigned 32-bit form, so a row above the offset wraps to
                // a huge value and fails the alignX test: deltaV 2 and row 1 give 4294967295.
                long rowIndex = (row - deltaV & 0xFFFFFFFFL) - (sample >> 1 & 1L) & 0xFFFFFFFFL;
                if (rowIndex < alignX) {
                    for (long col = 0L; col < tileW; col = col + 1L & 0xFFFFFFFFL) {
                        // Sample bit 0 moves the column by one and sample bit 1 moves the row,
                        // placing the four passes on the four cells of a 2x2 block.
                        long colIndex = (col - deltaH & 0xFFFFFFFFL) - (sample & 1L) & 0xFFFFFFFFL;
                        long rowWidth = alignY;
                        if (colIndex < rowWidth) {
                            shortGrid.setValue(
                                    (int) ((rowWidth * rowIndex & 0xFFFFFFFFL) + colIndex),
                                    (int) ((row & 1L) * 3L ^ ~col & 0xFFFFFFFFL & 1L),
                                    lineBuffer[(int) col]
                            );
                        }
                    }
                }
            }
        }
    }

    public static void decodeTiles(ColorPlane[] colorPlanes, DirectoryContext[] context, ChannelBuffer[] buffers) {
        ThreadFlag flag = ThreadFlag.current();
        // Samples per row are the grid's sizeY times the frame's left value.
        int rowBounds = (int) ((context[0].getGrid().getSizeY() & 0xFFFF)
                * (colorPlanes[0].getFrameInfo().getLeft() & 0xFFFFFFFFL));
        int[] samples = new int[rowBounds];
        long planeBits = colorPlanes[0].getFrameInfo().getSize() & 0xFFFFFFFFL;
        int rawSize = (int) colorPlanes[0].getFrameInfo().getSize();
        for (int row = 0; row < (context[0].getGrid().getOriginY() & 0xFFFF); row++) {
            // Checked once per row, before the row is read; an active flag throws with the
            // interrupted message.
            if (flag != null && flag.isActive()) {
                throw new PdfSyntaxException("The operation has been interrupted.");
            }
            // 16-bit samples are read whole; any other width goes through readBits, masked to 16
            // bits.
            if (planeBits == 16L) {
                int[][] destPtr = {new int[rowBounds]};
                SampleSource.readInts(destPtr, 0, rowBounds, colorPlanes);
                samples = destPtr[0];
            } else {
                // readBits is called with -1 once at the start of each row, before that row's
                // samples.
                SampleSource.readBits(-1, colorPlanes, context, buffers);
                for (int idx = 0; idx < rowBounds; idx++) {
                    samples[idx] = (int) (SampleSource.readBits(rawSize, colorPlanes, context, buffers) & 0xFFFFL);
                }
            }
            // On the non-16-bit path the same samples array is passed on every row, while the
            // 16-bit path passes a new array each time.
            EventHandler.emit(row, samples, colorPlanes[0], context[0]);
        }
    }

    public static void decodeSamples(ColorPlane[] colorPlanes, DirectoryContext[] context, ChannelBuffer[] buffers) {
        ScanState state = new ScanState();
        int target = (context[0].getGrid().getOriginY() & 0xFFFF);
        ImageStream stream = colorPlanes[0].getContext().getStream();
        int limit = (context[0].getGrid().getSizeY() & 0xFFFF);
        // code is the column width of one block, maxStates caps the divisor below, and
        // interruptStage is the row step between block bands.
        long code = colorPlanes[0].getFrameInfo().getInset() & 0xFFFFFFFFL;
        int maxStates = (int) colorPlanes[0].getFrameInfo().getLeft();
        long interruptStage = (colorPlanes[0].getFrameInfo().getMargin() & 0xFFFFFFFFL);
        long rowBlock = 0L;
        long incBlock = 0L;
        while (true) {
            long rowStart = rowBlock & 0xFFFFFFFFL;
            if (rowStart >= target) {
                return;
            }
            // Position of the current pointer entry; the loop returns to it plus 4 at the end, so
            // entries are read as consecutive 4-byte words.
            long length = stream.getPosition();
            // If the margin reaches Integer.MAX_VALUE, no pointer is followed and the header is
            // scanned from the current position.
            if (interruptStage < Integer.MAX_VALUE) {
                stream.readAt(SampleSource.readWord(colorPlanes), 0L);
            }
            ScanState[] states = {state};
            int results = TileScanner.scanHeader(colorPlanes, context, states, 0);
            state = states[0];
            // A header scan returning zero or less ends decoding without error.
            if (results <= 0) {
                break;
            }
            int maxCodeCount = state.getComponentData();
            if ((context[0].getEntryInfo().getFlags() & 0xFFFFFFFFL) > 0L) {
                maxCodeCount *= state.getSamplingFactor();
            }
            // A zero divisor or a zero maxStates makes this division throw ArithmeticException.
            int deltaHead = maxCodeCount / MathUtils.minInt((int) context[0].getEntryInfo().getDivisor(), maxStates);
            // Only marker 195 has samples decoded; other markers are skipped, and the loop still
            // advances past the pointer.
            if (state.getMarker() == 195) {
                // The wider loop is used only with one state, a sampling factor above 1, and
                // blocks that exactly fill limit columns.
                int skipGate = (maxStates == 1 && state.getSamplingFactor() > 1
                        && state.getSamplingFactor() * deltaHead == limit) ? 1 : 0;
                long zoneX = 0L;
                long zoneY = 0L;
                // zoneX and zoneY carry over from block to block within this band.
                for (long subSquare = 0L; (subSquare & 0xFFFFFFFFL) < state.getBlockCount(); subSquare = subSquare + 1L & 0xFFFFFFFFL) {
                    states[0] = state;
                    results = TileScanner.scanBlock((int) subSquare, states, colorPlanes, context, buffers);
                    state = states[0];
                    int[] blocks = state.getBlocks();
                    if (skipGate != 0) {
                        for (long turns = 0L; (turns & 0xFFFFFFFFL) < deltaHead * state.getSamplingFactor(); turns++) {
                            int[][] buf = {blocks};
                            int[] resultRef = {results};
                            long row = zoneY & 0xFFFFFFFFL;
                            EventHandler.emitSample(
                                    (int) (rowStart + row),
                                    (int) ((incBlock & 0xFFFFFFFFL) + (zoneX & 0xFFFFFFFFL)),
                                    buf, resultRef, colorPlanes, context, buffers);
                            blocks = buf[0];
                            results = resultRef[0];
                            zoneX += 1L;
                            long column = zoneX & 0xFFFFFFFFL;
                            // Columns wrap to the next zone row at the block width or the grid
                            // width, whichever is reached first.
                            if (column >= code || column >= limit) {
                                zoneY = row + 1L & 0xFFFFFFFFL;
                                zoneX = 0L;
                            }
                        }
                    } else {
                        for (long steps = 0L; (steps & 0xFFFFFFFFL) < deltaHead; steps = steps + 1L & 0xFFFFFFFFL) {
                            int[][] buf = {blocks};
                            int[] resultRef = {results};
                            long row = zoneY & 0xFFFFFFFFL;
                            EventHandler.emitSample(
                                    (int) (rowStart + row),
                                    (int) ((incBlock & 0xFFFFFFFFL) + (zoneX & 0xFFFFFFFFL)),
                                    buf, resultRef, colorPlanes, context, buffers);
                            blocks = buf[0];
                            results = resultRef[0];
                            zoneX += 1L;
                            long column = zoneX & 0xFFFFFFFFL;
                            if (column >= code || column >= limit) {
                                zoneY = row + 1L & 0xFFFFFFFFL;
                                zoneX = 0L;
                            }
                        }
                    }
                }
            }
            stream.readAt(length + 4L, 0L);
            // Blocks advance across by code columns; with limit 100 and code 50, blocks start at
            // columns 0 and 50, then the next band starts interruptStage rows lower.
            incBlock = (incBlock & 0xFFFFFFFFL) + code & 0xFFFFFFFFL;
            if ((incBlock & 0xFFFFFFFFL) >= limit) {
                rowBlock = rowStart + (interruptStage & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                incBlock = 0L;
            }
        }
    }

    public static void applyCurve(ColorPlane[] colorPlanes, DirectoryContext[] context, ChannelBuffer[] buffers) {
        ImageStream stream = colorPlanes[0].getContext().getStream();
        stream.readAt(context[0].getFrame().getLayout().getDepth(), 0L);
        // Two words read in order from the layout depth serve as the XOR keys for the pixel pairs.
        int int1 = Conversions.toUnsignedShort(SampleSource.getSample(colorPlanes), 11);
        int int2 = Conversions.toUnsignedShort(SampleSource.getSample(colorPlanes), 11);
        int mask = Conversions.toUnsignedShort(context[0].getFrame().getLayout().getWidth() == 1 ? 21845 : 4948, 9);
        int cx = Conversions.toInt(context[0].getGrid().getOriginY(), 8);
        int cy = Conversions.toInt(context[0].getGrid().getSizeY(), 8);
        int x = context[0].getFrame().getLayout().getHeight();
        int y = context[0].getFrame().getLayout().getTop();
        TileSet tileSet = context[0].getTiles();
        int[][] pixels;
        // Both pair tables are allocated if either offset is positive, but each is filled only
        // when its own offset is positive.
        if (x > 0 || y > 0) {
            tileSet.setTileBuffer(new int[cx << 1][2]);
            tileSet.setCache(new int[cy << 1][2]);
            if (x > 0) {
                stream.readAt(x, 0L);
                pixels = new int[][]{new int[cx << 1]};
                SampleSource.readInts(pixels, 0, cx << 1, colorPlanes);
                int[] buf2 = pixels[0];
                for (int buff_pos = 0; buff_pos < buf2.length; buff_pos = buff_pos + 2) {
                    tileSet.getTileBuffer()[buff_pos / 2][0] = buf2[buff_pos];
                    tileSet.getTileBuffer()[buff_pos / 2][1] = buf2[buff_pos + 1];
                }
            }
            if (y > 0) {
                stream.readAt(y, 0L);
                pixels = new int[][]{new int[cy << 1]};
                SampleSource.readInts(pixels, 0, cy << 1, colorPlanes);
                int[] buf2 = pixels[0];
                for (int cache_pos = 0; cache_pos < buf2.length; cache_pos = cache_pos + 2) {
                    tileSet.getCache()[cache_pos / 2][0] = buf2[cache_pos];
                    tileSet.getCache()[cache_pos / 2][1] = buf2[cache_pos + 1];
                }
            }
        }
        stream.readAt(colorPlanes[0].getFrameInfo().getDepth(), 0L);
        // cx * cy shorts are read from the frame depth and become the context's new header.
        short[][] shorts = new short[][]{new short[cx * cy]};
        SampleSource.readShorts(shorts, 0, cx * cy, colorPlanes);
        ShortArray sArray = new ShortArray(shorts[0]);
        tileSet.setHeader(sArray);
        if (context[0].getFrame().getLayout().getWidth() > 0) {
            // Unscramble each pixel pair with the two keys and the bit mask
            for (int i = 0; i < (cx * cy); i = i + 2) {
                int v1 = sArray.getValue(i) ^ (int1 & 0xFFFF);
                int v2 = sArray.getValue(i + 1) ^ (int2 & 0xFFFF);
                // Bits set in mask stay in place and the others are swapped: with mask 0x00FF, v1
                // 0xAB12 and v2 0xCD34, the pair becomes 0xCD12 and 0xAB34.
                sArray.setValue(i, (v1 & (mask & 0xFFFF)) | (v2 & ~mask));
                sArray.setValue(i + 1, (v1 & ~mask) | (v2 & (mask & 0xFFFF)));
            }
        }
    }

    public static void unpackLossyDng(ColorPlane[] colorPlanes, DirectoryContext[] context, ChannelBuffer[] buffers) {
        throw new NotImplementedException("Lossy dng unpacking not implemented");
    }

    public static void unpackRawData(ColorPlane[] colorPlanes, DirectoryContext[] context, ChannelBuffer[] buffers) {
        // maxV ends as the smallest count of 1 or more bits with 2^maxV at least the frame size:
        // 4096 gives 12, while 0 or 1 gives 1.
        long maxVal = context[0].getFrame().getSize();
        int maxV = 0;
        do maxV++;
        while ((1 << maxV) < maxVal);
        ShortArray sArray = context[0].getTiles().getHeader();
        short[][] pixels = new short[][]{sArray.getPixels()};
        TileGrid tileGrid = context[0].getGrid();
        int tileW = Conversions.toInt(tileGrid.getSizeY(), 8);
        int h = Conversions.toInt(tileGrid.getOriginY(), 8);
        SampleSource.readShorts(pixels, 0, (tileW * h), colorPlanes);
        int deltaV = (tileGrid.getMode());
        int deltaH = (tileGrid.getCount());
        int alignX = (tileGrid.getOriginX());
        int alignY = (tileGrid.getLevel());
        int row, col;
        int bufVal, index;
        // Every sample is shifted right by the low 16 bits of the frame scale.
        int map = (int) (colorPlanes[0].getFrameInfo().getScale()) & 0xFFFF;
        for (row = 0; row < h; row++) {
            index = row * tileW;
            for (col = 0; col < tileW; col++) {
                int i = (index + col);
                bufVal = sArray.getValue(i) >> map;
                sArray.setValue(i, bufVal);
                // The shifted value is stored before this test, so a throw leaves the samples up
                // to and including the failing one already rewritten; with maxV 12, a value of
                // 5000 fails when it lies inside the active area.
                if (bufVal >> maxV > 0 && (row - deltaV & 0xFFFF) < alignX && (col - deltaH & 0xFFFF) < alignY) {
                    throw new NamedDisposable("Unpacking raw data error");
                }
            }
        }
    }
}
