package app.forms.lib.imaging.core.common.decoding;

import app.core.lib.engine.exceptions.PdfFormatException;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.imaging.internal.common.jpeg.DocumentCatalog;
import app.forms.core.imaging.internal.common.jpeg.FrameHeader;
import app.forms.core.imaging.internal.common.jpeg.HuffmanTable;
import app.forms.core.imaging.internal.common.jpeg.JpegByteReader;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.imaging.internal.common.jpeg.ScanHeader;
import app.forms.core.imaging.internal.common.jpeg.ShortBitWriter;
import app.forms.core.imaging.internal.common.jpeg.TileDecoder;
import app.forms.core.imaging.media.image.jpeg.IntMath;
import app.forms.core.imaging.media.image.jpeg.ZigZag;
import app.forms.imaging.codec.decoder.SeekableStream.FilterTable;
import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decoder for DCT Jpegs with Huffman coding (ITU T.81): baseline and extended sequential (SOF0,
 * SOF1) and progressive (SOF2) frames. prepare() reads every scan into the frame's coefficient
 * blocks, so progressive scans can refine them; decodeRegion() then turns rows of MCUs into
 * sample planes, one per component, and hands each band to the listeners.
 */
public final class ProgressiveJpegDecoder extends DecoderBase {

    /** cosines[x][u] = C(u) * cos((2x + 1) * u * pi / 16) / 2, the 1-D inverse DCT weights. */
    private static final float[][] cosines = new float[8][8];

    static {
        // Worked number: cosines[0][0] = sqrt(0.5) / 2 ≈ 0.354. A block holding only a dequantized
        // DC of 80 gives 0.354 * 80 * 0.354 = 10 in every sample before the level shift.
        for (int x = 0; x < 8; x++) {
            for (int u = 0; u < 8; u++) {
                double scale = u == 0 ? Math.sqrt(0.5) : 1.0;
                cosines[x][u] = (float) (scale * Math.cos((2 * x + 1) * u * Math.PI / 16) / 2);
            }
        }
    }

    private final List<TileDecoder> listeners = new ArrayList<>();
    private byte[][] blockBuffers;
    private JpegByteReader reader;

    // Coefficients of every block of each component, natural order, 64 per block; blocks run
    // over the whole MCU grid, so a component has mcusPerLine * H blocks per line.
    private short[][] coefficients;
    private int[] blocksPerLine;
    private int[] blocksPerColumn;
    private int mcusPerLine;
    private int mcusPerColumn;
    private int maxHorizontal;
    private int maxVertical;

    // entropy decoder state
    private int[] dcPredictions;
    /**
     * Blocks of the current band still to pass over in an end-of-band run.
     */
    private int eobRun;
    private int bitBuffer;
    private int bitCount;
    /**
     * Set once a marker or the end of data is met. From then on nextDataByte gives zero bytes
     * until the next scan or restart.
     */
    private boolean markerReached;

    // number of bands handed to the listeners since beginDecode
    private int sequence;

    public byte[][] getBlockBuffers() {
        return blockBuffers;
    }

    /**
     * One sample plane per frame component. decodeRegion writes a band's samples at component
     * resolution with the full MCU row width as the row stride, which is what the components'
     * upsamplers read.
     */
    public void setBlockBuffers(byte[][] value) {
        blockBuffers = value;
    }

    public void addListener(TileDecoder listener) {
        listeners.add(listener);
    }

    public void removeListener(TileDecoder listener) {
        listeners.remove(listener);
    }

    /**
     * Reads the Huffman tables of every DHT segment in a tables-only Jpeg stream (a TIFF
     * JPEGTables field: SOI, DQT and DHT segments, EOI).
     */
    public static HuffmanTable[] readHuffmanTables(ShortBitWriter tables) {
        JpegByteReader source = new JpegByteReader(tables);
        List<HuffmanTable> result = new ArrayList<>();
        // Marker bytes are compared signed: -39 is EOI (0xD9), -60 DHT (0xC4), -37 DQT (0xDB).
        for (byte marker = source.readMarker(); marker != -39; marker = source.readMarker()) {
            if (marker == -60) { // DHT
                result.addAll(Arrays.asList(HuffmanTable.readTables(source)));
            } else if (hasLength(marker)) {
                skipSegment(source);
            }
        }
        return result.toArray(new HuffmanTable[0]);
    }

    /**
     * Reads the quantization tables of every DQT segment in a tables-only Jpeg stream.
     */
    public static DocumentCatalog[] readQuantTables(ShortBitWriter tables) {
        JpegByteReader source = new JpegByteReader(tables);
        List<DocumentCatalog> result = new ArrayList<>();
        for (byte marker = source.readMarker(); marker != -39; marker = source.readMarker()) {
            if (marker == -37) { // DQT
                result.addAll(Arrays.asList(DocumentCatalog.readTables(source)));
            } else if (hasLength(marker)) {
                skipSegment(source);
            }
        }
        return result.toArray(new DocumentCatalog[0]);
    }

    // SOI and RST0-RST7 stand alone; every other marker starts a segment with a length.
    private static boolean hasLength(byte marker) {
        // -40 is SOI (0xD8); -48 to -41 are RST0 to RST7 (0xD0 to 0xD7).
        return marker != -40 && (marker < -48 || marker > -41);
    }

    private static void skipSegment(JpegByteReader source) {
        int[] length = new int[1];
        source.readUShort(length);
        // The length counts its own two bytes; a length of 67 skips the 65 bytes that follow.
        source.skip(length[0] - 2);
    }

    /**
     * Reads the stream from its start up to the frame header, taking the tables and restart
     * interval found on the way into the buffer, and stores the frame header there. The tables
     * of the buffer's Huffman table holder (the preset tables of a TIFF) come first, so tables in
     * the stream replace them.
     *
     * The region and the last four arguments are not read: the only caller passes its visited
     * area and -1, -1, -1, false, and the bands come through decodeRegion.
     */
    public void beginDecode(JpegByteReader source, Rect2 region, int firstOption, int secondOption, int thirdOption, boolean flag) {
        this.reader = source;
        this.sequence = 0;
        // getDcTableCache holds the Huffman tables, keyed by their spec byte. getAcTableCache
        // holds the quantization tables, keyed by id. The preset tables go in before the stream is
        // read, so a stream table with the same key replaces them.
        if (buffer.getHuffmanTable() != null) {
            if (buffer.getHuffmanTable().getPoints() != null) {
                for (HuffmanTable table : buffer.getHuffmanTable().getPoints()) {
                    buffer.getDcTableCache().put(table.spec & 0xff, table);
                }
            }
            if (buffer.getHuffmanTable().getSubpaths() != null) {
                for (DocumentCatalog table : buffer.getHuffmanTable().getSubpaths()) {
                    buffer.getAcTableCache().put(table.getTableId() & 0xff, table);
                }
            }
        }

        FrameHeader frame = null;
        // Everything before the frame header goes through readSegment, so tables, DRI and skipped
        // segments are taken in stream order.
        while (frame == null) {
            byte marker = source.readMarker();
            switch (marker) {
                case -64: // SOF0
                case -63: // SOF1
                case -62: // SOF2
                    frame = FrameHeader.read(source, marker);
                    break;
                // The other SOF markers: lossless, hierarchical and arithmetic frames (0xC3, 0xC5
                // to 0xC7, 0xC9 to 0xCB, 0xCD to 0xCF).
                case -61: case -59: case -58: case -57: case -55: case -54: case -53:
                case -51: case -50: case -49:
                    throw new NotSupportedException("Only baseline, extended and progressive Huffman Jpeg frames are supported.");
                case -39: // EOI before any frame
                    throw new XmpException(StringUtils2.EMPTY,
                            new PdfFormatException("Corrupted Jpeg: no frame header. Cannot load image."));
                default:
                    readSegment(marker);
                    break;
            }
        }
        // The frame header is kept through setQuantTable; prepare, decodeScan and decodeRegion
        // read it back with getQuantTable.
        buffer.setQuantTable(frame);
        buffer.setProgressive(frame.isProgressive());
    }

    /**
     * Sets up the frame's components (MCU size, blocks per line, upsampler) and decodes every scan
     * up to the end of the image into the coefficient blocks.
     */
    public void prepare() {
        FrameHeader frame = buffer.getQuantTable();
        ScanComponent[] components = frame.getComponents();
        maxHorizontal = frame.getMaxHorizontalSampling();
        maxVertical = frame.getMaxVerticalSampling();
        frame.setExtraBits(maxHorizontal);
        frame.setTileCount(maxVertical);
        // Example: a width of 130 with a largest horizontal sampling of 2 gives ceil(130 / 16) = 9
        // MCUs per line.
        mcusPerLine = IntMath.ceilDivide(frame.getWidth() & 0xffff, maxHorizontal * 8);
        mcusPerColumn = IntMath.ceilDivide(frame.getHeight() & 0xffff, maxVertical * 8);
        buffer.setRestartInterval(mcusPerLine);

        FilterTable filters = new FilterTable(components, maxHorizontal, maxVertical);
        coefficients = new short[components.length][];
        blocksPerLine = new int[components.length];
        blocksPerColumn = new int[components.length];
        dcPredictions = new int[components.length];
        for (int i = 0; i < components.length; i++) {
            ScanComponent component = components[i];
            // The grid counts whole MCUs, blocks past the image edge included: 9 MCUs at H 2 give
            // 18 block columns, though 130 pixels need only 17.
            blocksPerLine[i] = mcusPerLine * (component.getHorizontalSampling() & 0xff);
            blocksPerColumn[i] = mcusPerColumn * (component.getVerticalSampling() & 0xff);
            component.index = blocksPerLine[i];
            component.setOwner(filters.getFilter(component));
            // The whole image's coefficients stay until decodeRegion, as a progressive scan may
            // still refine any block; each block takes 128 bytes.
            coefficients[i] = new short[blocksPerLine[i] * blocksPerColumn[i] * 64];
        }

        while (true) {
            byte marker = reader.readMarker();
            if (marker == -39) { // EOI, or the end of the data
                break;
            }
            if (marker == -38) { // SOS
                ScanHeader scan = ScanHeader.readScanHeader(reader, frame);
                buffer.setColorSpace(scan);
                decodeScan(scan);
            } else if (hasLength(marker)) {
                readSegment(marker);
            }
        }
    }

    /**
     * Turns the MCU rows firstRow to lastRow, MCU columns 0 to lastColumn, into samples in the
     * block buffers (row firstRow at the top of each plane), then hands the band to the listeners:
     * notifyTile with the band's area before, writeTile after.
     */
    public void decodeRegion(int firstRow, int lastRow, int lastColumn, Rect2 area) {
        // Listeners hear of the band before its samples are written.
        for (TileDecoder listener : listeners) {
            listener.notifyTile(this, sequence, area);
        }

        FrameHeader frame = buffer.getQuantTable();
        ScanComponent[] components = frame.getComponents();
        int precision = frame.getPrecision() & 0xff;
        // All planes share one stride: the MCU row width in full-resolution samples (9 MCUs at H 2
        // give 144). A subsampled plane uses only the left part of each row.
        int stride = mcusPerLine * maxHorizontal * 8;
        // Columns past the MCU grid are clamped off.
        int columns = Math.min(lastColumn, mcusPerLine - 1) + 1;
        float[] work = new float[64];
        float[] rows = new float[64];
        for (int i = 0; i < components.length; i++) {
            ScanComponent component = components[i];
            int horizontal = component.getHorizontalSampling() & 0xff;
            int vertical = component.getVerticalSampling() & 0xff;
            // Looked up only now, after prepare has read every segment, so the last DQT with this
            // id in the stream is the one used.
            DocumentCatalog quantTable = buffer.getAcTableCache().get(component.getQuantTable() & 0xff);
            if (quantTable == null) {
                throw new XmpException(StringUtils2.EMPTY,
                        new PdfFormatException("Corrupted Jpeg quantization table definition. Cannot load image."));
            }
            byte[] plane = blockBuffers[i];
            // Block rows below the grid are not decoded, so the last band may be shorter.
            int endBlockRow = Math.min((lastRow + 1) * vertical, blocksPerColumn[i]);
            for (int blockRow = firstRow * vertical; blockRow < endBlockRow; blockRow++) {
                // Rows count from the band's first block row, so a plane needs (lastRow - firstRow
                // + 1) * vertical * 8 rows of stride bytes.
                int rowStart = (blockRow - firstRow * vertical) * 8 * stride;
                for (int blockColumn = 0; blockColumn < columns * horizontal; blockColumn++) {
                    inverseDct(coefficients[i], (blockRow * blocksPerLine[i] + blockColumn) * 64, quantTable.values,
                            work, rows, plane, rowStart + blockColumn * 8, stride, precision);
                }
            }
        }

        for (TileDecoder listener : listeners) {
            listener.writeTile(this, sequence);
        }
        // Counts bands, so each notifyTile and writeTile pair shares one number.
        sequence++;
    }

    private void readSegment(byte marker) {
        switch (marker) {
            case -60: // DHT
                for (HuffmanTable table : HuffmanTable.readTables(reader)) {
                    buffer.getDcTableCache().put(table.spec & 0xff, table);
                }
                break;
            case -37: // DQT
                for (DocumentCatalog table : DocumentCatalog.readTables(reader)) {
                    buffer.getAcTableCache().put(table.getTableId() & 0xff, table);
                }
                break;
            case -35: { // DRI: the restart interval in MCUs, kept where the Huffman decoders read it
                int[] value = new int[1];
                reader.readUShort(value);
                // The first read takes the segment length, the second the interval.
                reader.readUShort(value);
                // Kept through setHeight; decodeScan reads it back with getHeight.
                buffer.setHeight(value[0]);
                break;
            }
            case -40: // SOI
                break;
            default:
                skipSegment(reader);
                break;
        }
    }

    private int findComponent(int id) {
        ScanComponent[] components = buffer.getQuantTable().getComponents();
        for (int i = 0; i < components.length; i++) {
            if ((components[i].getSelection() & 0xff) == id) {
                return i;
            }
        }
        throw new XmpException(StringUtils2.EMPTY,
                new PdfFormatException("Corrupted Jpeg scan component id definition. Cannot load image."));
    }

    /**
     * Decodes one scan: a single component's blocks in raster order, or the MCUs of an interleaved
     * scan. Spectral selection and successive approximation pick what each block receives.
     */
    private void decodeScan(ScanHeader scan) {
        FrameHeader frame = buffer.getQuantTable();
        ScanComponent[] components = frame.getComponents();
        int count = scan.componentIds.length;
        int[] indexes = new int[count];
        HuffmanTable[] dcTables = new HuffmanTable[count];
        HuffmanTable[] acTables = new HuffmanTable[count];
        for (int j = 0; j < count; j++) {
            indexes[j] = findComponent(scan.componentIds[j]);
            ScanComponent component = components[indexes[j]];
            // DC tables are class 0 and AC tables class 1 (high nibble of the table's spec).
            dcTables[j] = buffer.getDcTableCache().get(component.getSelectorHigh() & 0xff);
            // A table's key is class << 4 | id, so a DC table's key is its id and an AC table's is
            // 0x10 | id.
            acTables[j] = buffer.getDcTableCache().get(0x10 | (component.getSelectorLow() & 0xff));
        }
        int start = scan.spectralStart & 0xff;
        int end = scan.spectralEnd & 0xff;
        int high = scan.getSuccessiveHigh();
        int low = scan.getSuccessiveLow();

        // Each scan starts reading its entropy data on a fresh byte, with zero predictions and no
        // end-of-band run.
        bitCount = 0;
        markerReached = false;
        eobRun = 0;
        Arrays.fill(dcPredictions, 0);
        // The interval from DRI, in MCUs; 0 or less means the scan has no restart markers.
        int restartInterval = buffer.getHeight();
        int mcu = 0;

        if (count == 1) {
            // A scan of one component covers only that component's own blocks, not the MCU grid.
            int i = indexes[0];
            ScanComponent component = components[i];
            // Example: 130 pixels wide at H 1 of a largest 2 gives 65 samples and 9 block columns.
            // At H 2 it gives 130 samples and 17 block columns, one fewer than the grid's 18.
            int width = IntMath.ceilDivide((frame.getWidth() & 0xffff) * (component.getHorizontalSampling() & 0xff), maxHorizontal);
            int height = IntMath.ceilDivide((frame.getHeight() & 0xffff) * (component.getVerticalSampling() & 0xff), maxVertical);
            int blockColumns = IntMath.ceilDivide(width, 8);
            int blockRows = IntMath.ceilDivide(height, 8);
            for (int blockRow = 0; blockRow < blockRows; blockRow++) {
                for (int blockColumn = 0; blockColumn < blockColumns; blockColumn++) {
                    // In a one-component scan each block counts as one MCU for the restart
                    // interval.
                    if (restartInterval > 0 && mcu > 0 && mcu % restartInterval == 0) {
                        restart();
                    }
                    // Indexed with blocksPerLine, so blocks land at their grid place and the
                    // grid's extra column is left as it is.
                    decodeBlock(i, (blockRow * blocksPerLine[i] + blockColumn) * 64, dcTables[0], acTables[0], start, end, high, low);
                    mcu++;
                }
            }
        } else {
            for (int mcuRow = 0; mcuRow < mcusPerColumn; mcuRow++) {
                for (int mcuColumn = 0; mcuColumn < mcusPerLine; mcuColumn++) {
                    if (restartInterval > 0 && mcu > 0 && mcu % restartInterval == 0) {
                        restart();
                    }
                    for (int j = 0; j < count; j++) {
                        int i = indexes[j];
                        int horizontal = components[i].getHorizontalSampling() & 0xff;
                        int vertical = components[i].getVerticalSampling() & 0xff;
                        for (int v = 0; v < vertical; v++) {
                            for (int h = 0; h < horizontal; h++) {
                                // Example: at H 2, V 2, MCU row 1, column 3 covers block rows 2
                                // and 3, columns 6 and 7.
                                int block = (mcuRow * vertical + v) * blocksPerLine[i] + mcuColumn * horizontal + h;
                                decodeBlock(i, block * 64, dcTables[j], acTables[j], start, end, high, low);
                            }
                        }
                    }
                    mcu++;
                }
            }
        }
    }

    // At a restart marker the bit buffer is dropped, the marker read, and the DC predictions and
    // end-of-band run start again.
    private void restart() {
        bitCount = 0;
        markerReached = false;
        // Bits left in the buffer before the marker are padding and are dropped; the marker read
        // is the one nextDataByte kept pending.
        reader.readMarker();
        eobRun = 0;
        Arrays.fill(dcPredictions, 0);
    }

    private void decodeBlock(int component, int offset, HuffmanTable dcTable, HuffmanTable acTable,
                             int start, int end, int high, int low) {
        short[] block = coefficients[component];
        if (start == 0) {
            if (high == 0) {
                // First DC scan: the coded difference adds to the component's prediction, and the
                // sum is scaled by 2^low.
                int size = decodeSymbol(dcTable);
                int difference = size == 0 ? 0 : extend(receive(size), size);
                dcPredictions[component] += difference;
                block[offset] = (short) (dcPredictions[component] << low);
            } else if (readBit() != 0) {
                block[offset] |= (short) (1 << low);
            }
            // A DC-only progressive scan stops here; a sequential scan with end 63 goes on.
            if (end == 0) {
                return;
            }
            // a sequential scan goes on with the AC coefficients of the same block
            start = 1;
        }
        if (high == 0) {
            decodeAcFirst(block, offset, acTable, start, end, low);
        } else {
            decodeAcRefine(block, offset, acTable, start, end, low);
        }
    }

    private void decodeAcFirst(short[] block, int offset, HuffmanTable table, int start, int end, int low) {
        // A block inside an end-of-band run receives nothing.
        if (eobRun > 0) {
            eobRun--;
            return;
        }
        for (int k = start; k <= end; k++) {
            int symbol = decodeSymbol(table);
            int run = symbol >> 4;
            int size = symbol & 15;
            if (size == 0) {
                if (run < 15) {
                    // EOBn: this block and the next 2^n - 1 + (n bits) blocks end here
                    eobRun = (1 << run) - 1;
                    if (run > 0) {
                        // Example: run 2 with received bits 3 gives 3 + 3 = 6 further blocks
                        // skipped.
                        eobRun += receive(run);
                    }
                    break;
                }
                // Together with the loop's k++ this passes sixteen positions.
                k += 15; // ZRL: sixteen zeros
            } else {
                // run zero coefficients are passed, then the coefficient goes in at zig-zag
                // position k.
                k += run;
                block[offset + ZigZag.order[k]] = (short) (extend(receive(size), size) * (1 << low));
            }
        }
    }

    private void decodeAcRefine(short[] block, int offset, HuffmanTable table, int start, int end, int low) {
        int plus = 1 << low;
        int minus = -1 << low;
        int k = start;
        if (eobRun == 0) {
            for (; k <= end; k++) {
                int symbol = decodeSymbol(table);
                int run = symbol >> 4;
                int value = symbol & 15;
                if (value != 0) {
                    // a newly nonzero coefficient: one bit gives its sign
                    value = readBit() != 0 ? plus : minus;
                } else if (run != 15) {
                    // Unlike decodeAcFirst, the count includes this block, which still takes
                    // correction bits below and is subtracted at the end.
                    eobRun = 1 << run;
                    if (run > 0) {
                        eobRun += receive(run);
                    }
                    break;
                }
                // Skip run zero coefficients, giving each nonzero one passed its correction bit.
                do {
                    int position = offset + ZigZag.order[k];
                    if (block[position] != 0) {
                        refine(block, position, plus, minus);
                    } else {
                        // Leaves k on the zero position the new coefficient goes into.
                        if (--run < 0) {
                            break;
                        }
                    }
                    k++;
                } while (k <= end);
                // After a ZRL nothing is placed; the sixteen zeros have been passed.
                if (value != 0) {
                    block[offset + ZigZag.order[k]] = (short) value;
                }
            }
        }
        if (eobRun > 0) {
            // inside an end-of-band run only the nonzero coefficients get correction bits
            for (; k <= end; k++) {
                int position = offset + ZigZag.order[k];
                if (block[position] != 0) {
                    refine(block, position, plus, minus);
                }
            }
            eobRun--;
        }
    }

    private void refine(short[] block, int position, int plus, int minus) {
        // The correction bit moves the value 2^low further from zero, unless that bit is already
        // set. Example: with low 1, 4 becomes 6 and -4 becomes -6.
        if (readBit() != 0 && (block[position] & plus) == 0) {
            block[position] = (short) (block[position] + (block[position] >= 0 ? plus : minus));
        }
    }

    private int decodeSymbol(HuffmanTable table) {
        if (table == null) {
            throw new XmpException(StringUtils2.EMPTY,
                    new PdfFormatException("Corrupted Jpeg Huffman table definition. Cannot load image."));
        }
        int[] maxCodes = table.getMaxCodes();
        int code = 0;
        for (int length = 1; length <= 16; length++) {
            code = (code << 1) | readBit();
            // maxCodes[length] is the highest code of that length, and getValPtrs()[length] + code
            // must index its value in getValues(). A length with no codes needs a maxCodes entry
            // below 0.
            if (code <= maxCodes[length]) {
                return table.getValues()[table.getValPtrs()[length] + code] & 0xff;
            }
        }
        // No code is longer than 16 bits.
        throw new XmpException(StringUtils2.EMPTY,
                new PdfFormatException("Corrupted Jpeg Huffman code. Cannot load image."));
    }

    private int receive(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 1) | readBit();
        }
        return value;
    }

    // a value of size bits below 2^(size-1) stands for a negative one
    private static int extend(int value, int size) {
        // Example with size 3: 2 becomes 2 - 8 + 1 = -5, while 5 stays 5. The callers never pass
        // size 0.
        return value < (1 << (size - 1)) ? value - (1 << size) + 1 : value;
    }

    private int readBit() {
        if (bitCount == 0) {
            bitBuffer = nextDataByte();
            bitCount = 8;
        }
        bitCount--;
        // Bits are taken highest first.
        return (bitBuffer >> bitCount) & 1;
    }

    /**
     * The next byte of entropy-coded data: 0xFF 0x00 stands for 0xFF; a marker ends the data, is
     * kept as the reader's pending byte for readMarker, and zero bits follow.
     */
    private int nextDataByte() {
        if (markerReached) {
            return 0;
        }
        int[] value = new int[1];
        if (!reader.readUByte(value)) {
            markerReached = true;
            return 0;
        }
        if (value[0] != 0xff) {
            return value[0];
        }
        // 0xFF fill bytes before a marker are passed over.
        do {
            if (!reader.readUByte(value)) {
                markerReached = true;
                return 0;
            }
        } while (value[0] == 0xff);
        if (value[0] == 0) {
            return 0xff;
        }
        // Kept so that the next readMarker returns this marker.
        reader.setPendingByte(value[0]);
        markerReached = true;
        return 0;
    }

    /**
     * Dequantizes one block, runs the 8x8 inverse DCT and writes the level-shifted samples, clamped
     * to the frame's precision and brought to 8 bits.
     */
    private static void inverseDct(short[] block, int offset, int[] quantization, float[] work, float[] rows,
                                   byte[] plane, int target, int stride, int precision) {
        for (int i = 0; i < 64; i++) {
            // Coefficients and quantization values are both in natural order here.
            work[i] = block[offset + i] * quantization[i];
        }
        // The 2-D inverse DCT runs as one pass along each row, then one pass down each column.
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                float sum = 0;
                for (int u = 0; u < 8; u++) {
                    sum += cosines[x][u] * work[y * 8 + u];
                }
                rows[y * 8 + x] = sum;
            }
        }
        // The level shift is 128 at 8 bits and 2048 at 12.
        int shift = 1 << (precision - 1);
        int maximum = (1 << precision) - 1;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                float sum = 0;
                for (int v = 0; v < 8; v++) {
                    sum += cosines[y][v] * rows[v * 8 + x];
                }
                int sample = Math.round(sum) + shift;
                sample = sample < 0 ? 0 : Math.min(sample, maximum);
                // Brought to 8 bits: at 12 bits the highest sample, 4095, becomes 255.
                plane[target + y * stride + x] = (byte) (sample >> (precision - 8));
            }
        }
    }
}
