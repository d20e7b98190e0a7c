package imaging.sdk.core.graphics.jfif;

import app.forms.core.collections.Cursor;

import app.forms.lib.imaging.core.common.decoding.JpegWriter;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.imaging.internal.common.jpeg.ShortBitWriter;
import app.forms.core.imaging.internal.common.jpeg.DocumentCatalog;
import app.forms.core.imaging.internal.common.jpeg.FrameHeader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.engine.imaging.internal.scan.ScanSource;
import app.forms.core.shapes.JpegEncodeParams;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.PaintState;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Table;
import app.forms.core.threading.ThreadFlag;
import app.core.lib.engine.exceptions.PdfSyntaxException;

/**
 * Collects converted pixel rows into the sample buffers of a {@link JpegWriter}.
 *
 * <p>Each complete band of block rows is padded at the right and bottom edges and handed on to the
 * writer. When the whole frame is converted in one call, further passes over the same data may be
 * written afterwards.</p>
 */
final class ScanDecoder implements PixelConverter {
    private final PixelFormat config; // Represents the pixel format of the source data.
    private final ShortBitWriter sink; // Represents the writer that saves the progressively captured scan.
    private JpegEncodeParams state; // Represents the encoding parameters.
    private ScanSource prevScan; // Represents the source of the tables of the previous scan.
    private JpegWriter blockData; // Represents the block data of the scanned image.
    private int blockIndex, // Represents the number of pixels written to the sample buffers.
            bufferOffset, // Represents the current offset of the pixel buffer for the scanned block.
            bitOffset, // Represents the number of image rows already handed on to the writer.
            scanState; // Represents the current working phase of the decoder.
    private Rect2 frame; // Represents the frame of the image to be written.
    private boolean finished, // Value that specifies whether the scanning decoding is finished.
            tableBuilt, // Value that specifies whether the quantizing tables are created for current block.
            flushed; // Value that specifies whether the quantizing tables are flushed for the frame.

    // ==================================================
    // CONSTRUCTORS
    // ==================================================

    /**
     * Initializes a new instance of the {@link ScanDecoder} class.
     *
     * @param out    Represents the writer that saves the progressively captured scan.
     * @param params Represents the encoding parameters.
     * @param sample Represents the frame of the image being processed.
     * @param conv   Represents the pixel format of the source data.
     * @param block  Represents the block data of the scanned image.
     * @param state  Represents the current working phase of the source decoder.
     * @param source Represents the previous scan of the block data.
     */
    public ScanDecoder(ShortBitWriter out, JpegEncodeParams params, Rect2 sample, PixelFormat conv,
                       JpegWriter block, int state, ScanSource source) {
        bufferOffset = 0;
        bitOffset = 0;
        this.frame = new Rect2();
        this.finished = false;
        this.tableBuilt = false;
        this.flushed = false;
        this.scanState = 0;

        this.sink = out;
        this.state = params;
        this.config = conv;
        this.blockIndex = 0;

        sample.copyTo(this.frame);
        this.scanState = state;
        this.prevScan = source;
        if (this.state == null)
            this.state = new JpegEncodeParams();
        this.blockData = block;
    }

    // ==================================================
    // METHODS
    // ==================================================

    /**
     * Advances to the next scanning phases for the {@link JpegWriter} object.
     *
     * @return A value that specifies whether another pass has to be written.
     */
    private boolean advanceState() {
        // Phase 2 moves to phase 0 when the writer's params make it a single-scan writer and to
        // phase 1 otherwise; phase 0 moves to 1, and phase 1 ends the passes by returning false.
        if (scanState == 2) {
            scanState = JpegWriter.isDctSupported(blockData.getParams()) ? 0 : 1;
        } else if (scanState == 0) {
            scanState = 1;
        } else if (scanState == 1) {
            return false;
        }
        return true;
    }

    /**
     * Returns the process instance of the previous scan of the block.
     */
    public final ScanSource getPrevScan() {
        // The previous scan's predecessor is returned, not the stored source itself; with no
        // stored source the result is null.
        return prevScan != null ? prevScan.getPrev() : null;
    }

    /**
     * Hands the next band of block rows on to the writer.
     *
     * @param partial Value that specifies whether the blocks past the frame edges are padded first.
     */
    public final void decodeScan(boolean partial) {

        // Cancel the operation if finished.
        if (finished) {
            return;
        }

        // Work out how many block rows this band covers.
        int offset = bufferOffset;
        int height = frame.getHeight(), rows;
        // The band normally covers getBlocksPerChunk() block rows of eight pixels, but near the bottom
        // only the remaining image rows are counted, so the last band can be short.
        if (bitOffset + (blockData.getBlocksPerChunk() << 3) > height) {
            rows = height - bitOffset;
        } else {
            rows = blockData.getBlocksPerChunk();
        }

        // Pad the blocks past the right edge by repeating the last column.
        if (partial) {
            int bottom = frame.getHeight(), top, scale; // Frame height, end row of the band and buffer row width.
            int startY, endY, renderY, decodeY, scanY;
            startY = bitOffset;
            endY = MathUtils.minInt(bottom, top = bitOffset + (rows << 3));
            renderY = startY;
            // A buffer row holds the horizontal sampling factor times 8 samples, so with a factor
            // of 2 each row is 16 samples wide and padding fills columns from the frame's right
            // edge up to 16.
            decodeY = renderY * (scale = blockData.getState().getRestartInterval() << 3);
            renderY = decodeY - offset + frame.getRight();
            // The row offsets are relative to bufferOffset, because the sample buffers hold only
            // the current band and not the whole frame.
            scanY = decodeY + frame.getRight() - 1 - offset;
            int channels = config.getComponentCount(), mcus, scanX;
            short[][] block = blockData.getSamples(); // Sample buffers, one per component.

            while (startY < endY) {
                startY++;
                mcus = frame.getRight();
                while (mcus < scale) {
                    mcus++;
                    scanX = 0;
                    while (scanX < channels) {
                        scanX++;

                        /* Copy the last sample of the row into the padding. */
                        int Jcs = scanX - 1;
                        // Each padding sample copies the last real sample of its row, which keeps
                        // the edge value across the partial block.
                        block[Jcs][renderY] = block[Jcs][scanY];
                    }
                    renderY++;
                }
                // After the padding columns the write position skips the real samples of the next
                // row, which together with the padding make one full buffer row.
                renderY += frame.getRight();
                scanY += scale;
            }

            // Advance past the rows of this band.
            bitOffset += MathUtils.minInt(frame.getHeight(), top - bitOffset);

            // Once all pixels are in, pad the rows below the bottom edge by repeating the last row.
            if (blockIndex == frame.getWidth() * frame.getHeight()) {
                // The source is the last real row, frame bottom minus one, times eight, times the
                // horizontal sampling factor, taken relative to the band offset.
                renderY = (scanY = (frame.getBottom() - 1 << 3) * blockData.getState().getRestartInterval()) - offset;
                scanX = scanY + (scale = blockData.getState().getRestartInterval() * 8) - offset;
                endY = (blockData.getState().getSampleCount() << 3);
                block = blockData.getSamples();

                startY = frame.getBottom();
                while (startY < endY) {
                    startY++;
                    mcus = 0;
                    int count = config.getComponentCount();
                    while (mcus < count) {
                        mcus++;
                        int Jcs = mcus - 1;
                        // The whole last row is copied down into each padding row below it, up to
                        // the vertical sampling factor times 8 rows.
                        System.arraycopy(block[Jcs], renderY, block[Jcs], scanX, scale);
                    }
                    scanX += scale;
                }
            }
        } else {
            // Advance past the rows of this band.
            bitOffset += MathUtils.minInt(frame.getHeight(), rows << 3);
        }

        // Updates the source state for the quantization tables for the last scan.
        if (scanState == 2 && blockData.getParams().getQuantTable() != null) {
            // In phase 2 the tables of this writer are kept as the source for the next pass.
            prevScan = blockData.createScanSource();
        }

        // Rebuilds the quantization tables of the frame from the previous scan.
        if (blockData.getParams().getQuantTable() != null &&
            scanState != 2 && !tableBuilt) {

            Table<Byte, DocumentCatalog> tables = blockData.getState().getAcTables();
            if (prevScan != null) {

                // Reset and build the frame quantization tables.
                tables.clear();
                byte index2 = 0;
                // The index is masked with 0xff so a byte index is compared without sign, and
                // every table of the previous scan is taken.
                while ((index2 & 0xff) < prevScan.getCount()) {

                    // Add a copy of each table created with the factor 50.
                    tables.put(index2, DocumentCatalog.
                            createScaled(index2, prevScan.getTable(index2), 50, true).copy());
                    index2++;
                }
            }
            // This flag keeps the tables from being rebuilt again for later bands of the same
            // writer; it is reset for each further pass.
            tableBuilt = true;
        }

        // Writes the quantization tables once for the frame.
        if (scanState == 1 && !flushed) {
            Cursor<DocumentCatalog> cursor = blockData.getState().getAcTables().values().iterator();
            try {
                while (cursor.hasNext()) {
                    DocumentCatalog qt = cursor.next();
                    DocumentCatalog.writeTables(sink, new DocumentCatalog[]{qt});
                }
            } finally {
                // The cursor is disposed only when it is Disposable2, and in a finally block so a
                // failed write still releases it.
                if (Conversions.isInstanceOf(cursor, Disposable2.class)) {
                    cursor.dispose();
                }
            }
            FrameHeader.write(sink, blockData.getState().getEntropyCoder());
            flushed = true;
        }

        // Phase 2 writes no scan header; it only collects the table source.
        if (scanState != 2) {
            blockData.encodeScans(sink);
        }

        // Check that the lastly decoded scan is finished.
        finished = blockIndex == frame.getWidth() * frame.getHeight();
    }

    /**
     * Returns the working phase of the source decoder.
     */
    public final int getScanState() {
        return scanState;
    }

    @Override
    public final void convertPixelsWithInfo(Rect2 r, byte[] imageData, Point2 src, Point2 dst, PaintState p) {
        // The alpha variant is not supported and always throws.
        throw new NotImplementedException();
    }

    @Override
    public final void convertPixels(Rect2 r, byte[] imageData, Point2 src, Point2 dst) {
        int size8 = frame.getWidth() * frame.getHeight(), // Number of pixels in the frame.
                size7 = frame.getWidth() * blockData.getBlocksPerChunk() << 3; // Number of pixels in one band of block rows.
        int size6 = blockData.getState().getRestartInterval() << 3, // Width of a row of the sample buffers.
                size5 = r.getTop() * size6; // Offset of the current row in the sample buffers.

        // Represents the sample buffers where the conversion writes to.
        short[][] buffer = blockData.getSamples();

        /* Represents the bits per sample and the component count of the source data. */
        int[] bits = config.getChannelBits();
        int components = config.getComponentCount();

        final ThreadFlag thread = ThreadFlag.current();

        int current = blockIndex; // Total number of pixel elements written in the sample buffer.
        int prog = 0; // Number of bands handed on to the writer during this call.
        int position = 0; // Read position in the image data.

        int index = r.getTop();
        int bottom = r.getBottom();
        for (; index < bottom; index++) {
            // The flag is polled once per row, so an interruption is noticed at row granularity.
            if (thread != null && thread.isActive()) {
                throw new PdfSyntaxException("The operation has been interrupted.");
            }
            int block = r.getX();
            int right = r.getRight();
            for (; block < right; block++) {
                // Index of the pixel within the sample buffers.
                int index2 = size5 + block - bufferOffset;
                for (int channel = 0; channel < components; channel++) {
                    if (bits[channel] == 8) {
                        buffer[channel][index2] = (short) (imageData[position++] & 0xff);
                    } else {
                        if (bits[channel] != 12) {
                            // Only 8 and 12 bit samples are accepted; any other depth stops the
                            // conversion with an exception.
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        // Twelve bit samples are stored as the 8 bit value shifted left by 4, so
                        // 255 becomes 4080.
                        buffer[channel][index2] = (short) ((imageData[position++] & 0xff) << 4);
                    }
                }
                current++;

                // Hand each complete band, and the last one, on to the writer.
                if (current % size7 == 0 || current == size8) {
                    blockIndex = current;
                    decodeScan(true);
                    prog++;
                    // The band offset grows by the sampling factor times block rows times 64, one
                    // buffer row width times eight rows per block row.
                    bufferOffset += (blockData.getState().getRestartInterval() *
                            blockData.getBlocksPerChunk() << 6);
                }
            }

            size5 += size6;
        }

        // Further passes are run only when the whole frame was converted in a single call.
        blockIndex = current;
        // A call that handed on two or more bands, or that did not cover exactly the frame, ends
        // here without further passes.
        if (prog >= 2 || !Rect2.sameBounds(r, frame)) {
            return;
        }

        // Move to the next pass.
        boolean flag = advanceState();
        // The writer's state is saved only when the next phase is 1, and then passed on to the
        // following writer.
        ResizableList saveState = scanState == 1 ? blockData.getScanTables() : null;

        // Keep the current writer and its settings for the following passes.
        JpegWriter writer = blockData;
        JpegEncodeParams params = writer.getParams();
        ShortBitWriter sink = writer.getState().getQuantizer().getOutput();
        // The field is cleared so that a failure while building the next writer leaves no
        // reference to the old one.
        blockData = null;

        // Write each further pass with a new writer over the same data.
        int block = r.getWidth() * r.getHeight();
        while (flag) {

            blockIndex = 0; bufferOffset = 0; bitOffset = 0; tableBuilt = false;
            blockData = new JpegWriter(writer, params, sink, saveState, scanState);
            try {
                // Setting blockIndex to the full pixel count makes decodeScan treat the data as
                // complete without converting again.
                blockIndex = block; finished = false;
                decodeScan(false);
                bufferOffset = (blockData.getState().
                        getRestartInterval() * blockData.getBlocksPerChunk() << 6);
                if ((flag = advanceState()) && scanState == 1) {
                    saveState = blockData.getScanTables();
                }
            } finally {
                // Each pass writer is closed in a finally block, even when its scan fails.
                blockData.close();
                blockData = null;
            }
        }

        // The first writer is disposed only after all passes, since every pass writer is built
        // from it.
        writer.dispose();
    }
}
