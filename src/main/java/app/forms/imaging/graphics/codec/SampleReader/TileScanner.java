package app.forms.imaging.graphics.codec.SampleReader;

import app.core.engine.drawing.errors.NamedDisposable;
import app.forms.core.imaging.codec.raw.stream.SampleSource;
import imaging.core.internal.raw.directory.DirectoryContext;
import imaging.sdk.engine.core.internal.common.streams.ImageStream;

/**
 * Lossless JPEG (ITU T.81, annex H) in a raw file: reads a stream's headers up to its scan into a
 * ScanState and decodes the scan line by line into the state's two line buffers.
 */
final class TileScanner {
    /** First code table slot of the scan's components; slots 0-7 hold the tables as defined. */
    private static final int SCAN_SLOTS = 10;

    private TileScanner() {
    }

    /**
     * Reads the markers from the stream's position up to the start of the scan. With headerOnly
     * 0 the code tables of the scan's components are set and the line buffers made.
     *
     * @return 1 when a usable frame (and, unless headerOnly, scan) was read, 0 otherwise
     */
    static int scanHeader(ColorPlane[] planes, DirectoryContext[] contexts, ScanState[] states, int headerOnly) {
        ImageStream stream = planes[0].getContext().getStream();
        ScanState state = new ScanState();
        // With no DRI marker the interval stays MAX_VALUE, so scanBlock restarts prediction in
        // practice only at row 0.
        state.setRestart(Integer.MAX_VALUE);
        states[0] = state;
        // The stream must start with SOI (FF D8) at its current position.
        if (stream.readByte() != 0xFF || stream.readByte() != 0xD8) {
            return 0;
        }
        int tag;
        int[] selectors = new int[6];
        do {
            // Markers are two bytes, big-endian. A value not above 0xFF00 means the stream is not
            // at a marker, and the header is rejected.
            tag = (stream.readByte() << 8) | stream.readByte();
            if (tag <= 0xFF00) {
                return 0;
            }
            // The segment length counts its own two bytes, so a stored value below 2 is rejected.
            int length = ((stream.readByte() << 8) | stream.readByte()) - 2;
            if (length < 0) {
                return 0;
            }
            byte[][] data = {new byte[length]};
            stream.readBuffer(data, 1L, length);
            byte[] d = data[0];
            switch (tag) {
                case 0xFFC0:
                case 0xFFC1:
                case 0xFFC3:
                    state.setMarker(tag & 0xFF);
                    state.setPrecision(d[0] & 0xFF);
                    // Frame header fields: precision, line count, samples per line, component
                    // count (T.81 B.2.2).
                    state.setBlockCount(((d[1] & 0xFF) << 8) | (d[2] & 0xFF));
                    state.setComponentData(((d[3] & 0xFF) << 8) | (d[4] & 0xFF));
                    state.setSamplingFactor(d[5] & 0xFF);
                    // At most six component ids are kept, and only while the segment is long
                    // enough to hold them.
                    for (int c = 0; c < Math.min(6, d[5] & 0xFF) && 8 + 3 * c < length; c++) {
                        state.getComponentIds()[c] = d[6 + 3 * c] & 0xFF;
                    }
                    break;
                case 0xFFC4:
                    readCodeTables(d, state);
                    break;
                case 0xFFDA: {
                    int count = d[0] & 0xFF;
                    for (int i = 0; i < count && i < 6; i++) {
                        // Only each component's DC table selector (the high nibble) is kept.
                        selectors[i] = (d[2 + 2 * i] & 0xFF) >> 4;
                    }
                    // These bytes follow the component list: predictor selection, end of spectral
                    // selection, and the point transform in the low nibble.
                    state.setPredictor(d[1 + 2 * count] & 0xFF);
                    state.setSpectralEnd(d[2 + 2 * count] & 0xFF);
                    state.setSuccessive(d[3 + 2 * count] & 0x0F);
                    break;
                }
                case 0xFFDD: {
                    int interval = ((d[0] & 0xFF) << 8) | (d[1] & 0xFF);
                    // An interval of 0 means no restarts.
                    state.setRestart(interval > 0 ? interval : Integer.MAX_VALUE);
                    break;
                }
                default:
                    break;
            }
        } while (tag != 0xFFDA);
        int precision = state.getPrecision();
        int components = state.getSamplingFactor();
        // Rejects a scan with no frame header values, more than 16 bits of precision, or more than
        // six components.
        if (precision > 16 || precision == 0 || components > 6 || components == 0
                || state.getBlockCount() == 0 || state.getComponentData() == 0) {
            return 0;
        }
        if (headerOnly != 0) {
            return 1;
        }
        int[][] codes = state.getCodeTables();
        int[][] values = state.getValueTables();
        for (int c = 0; c < components; c++) {
            // Scan components take their tables from the slots the SOS named. A selector with no
            // defined table rejects the scan.
            codes[SCAN_SLOTS + c] = codes[selectors[c]];
            values[SCAN_SLOTS + c] = values[selectors[c]];
            if (codes[SCAN_SLOTS + c] == null) {
                return 0;
            }
        }
        // Two lines of samples-per-line × components each. scanBlock alternates between them by
        // row parity.
        state.setBlocks(new int[2 * state.getComponentData() * components]);
        SampleSource.readCodedBits(-1, planes);
        return 1;
    }

    /**
     * Decodes line row of the scan into one of the state's two line buffers (the other holds the
     * line above).
     *
     * @return where the decoded line starts in the state's blocks
     */
    static int scanBlock(int row, ScanState[] states, ColorPlane[] planes, DirectoryContext[] contexts,
            ChannelBuffer[] buffers) {
        ScanState state = states[0];
        int wide = state.getComponentData();
        int components = state.getSamplingFactor();
        int line = wide * components;
        int[] lines = state.getBlocks();
        // Even rows use the first half and odd rows the second. For example, with a line of 12,
        // row 3 starts at 12 and the line above at 0.
        int current = (row & 1) * line;
        int above = ((row + 1) & 1) * line;
        // Computed as a long so that row × width cannot overflow. Restarts are counted in pixels
        // and only act at row starts; for example, interval 4000 at width 2000 restarts every
        // second row.
        boolean restarted = (long) row * wide % state.getRestart() == 0;
        if (restarted) {
            if (row > 0) {
                // Row 0 starts right after the header, so only later intervals have a marker to
                // skip.
                skipToRestartMarker(planes);
            }
            SampleSource.readCodedBits(-1, planes);
        }
        // Prediction for the first sample of an interval is 2^(P-Pt-1), for example 2048 at 12
        // bits with no point transform.
        int first = 1 << (state.getPrecision() - state.getSuccessive() - 1);
        for (int col = 0; col < wide; col++) {
            for (int c = 0; c < components; c++) {
                int diff = readDifference(SCAN_SLOTS + c, state, planes);
                int at = current + col * components + c;
                int prediction;
                if (restarted) {
                    // the first line of the scan or of a restart interval
                    prediction = col == 0 ? first : lines[at - components];
                } else if (col == 0) {
                    // The first column of any other line predicts from the sample above it.
                    prediction = lines[above + c];
                } else {
                    int a = lines[at - components];
                    int b = lines[above + col * components + c];
                    int d = lines[above + (col - 1) * components + c];
                    // Predictors 1-7 of T.81 table H.1, with a to the left, b above and d
                    // above-left. Any other selection predicts 0.
                    switch (state.getPredictor()) {
                        case 1: prediction = a; break;
                        case 2: prediction = b; break;
                        case 3: prediction = d; break;
                        case 4: prediction = a + b - d; break;
                        case 5: prediction = a + ((b - d) >> 1); break;
                        case 6: prediction = b + ((a - d) >> 1); break;
                        case 7: prediction = (a + b) >> 1; break;
                        default: prediction = 0; break;
                    }
                }
                // The sum is taken modulo 2^16; a result wider than the precision throws.
                int value = (prediction + diff) & 0xFFFF;
                if (value >> state.getPrecision() != 0) {
                    throw new NamedDisposable("Lossless JPEG sample out of range");
                }
                lines[at] = value;
            }
        }
        return current;
    }

    // Each table: the class and number byte, 16 code counts, the symbols. Class 0 goes to slots
    // 0-3, class 1 to slots 4-7. A slot's code table holds the largest code of each length (-1
    // when none) at 1-16, the smallest at 18-33 and the index of its first symbol at 35-50.
    private static void readCodeTables(byte[] d, ScanState state) {
        int p = 0;
        // Each table needs at least 17 bytes; a shorter tail is ignored.
        while (p + 17 <= d.length) {
            // Only the low two bits of the table number select the slot, and any nonzero class
            // goes to slots 4-7.
            int slot = ((d[p] & 0xF0) != 0 ? 4 : 0) + (d[p] & 0x03);
            int[] counts = new int[17];
            int total = 0;
            for (int l = 1; l <= 16; l++) {
                counts[l] = d[p + l] & 0xFF;
                total += counts[l];
            }
            // Symbols running past the segment end the reading, and tables read before are kept.
            if (p + 17 + total > d.length) {
                break;
            }
            int[] symbols = new int[total];
            for (int i = 0; i < total; i++) {
                symbols[i] = d[p + 17 + i] & 0xFF;
            }
            int[] table = new int[51];
            int code = 0;
            int k = 0;
            // Codes are canonical. For example, counts 0, 2, 1 at lengths 1-3 give codes 00 and
            // 01, then 100, so the largest at length 2 is 1 and at length 3 is 4.
            for (int l = 1; l <= 16; l++) {
                table[34 + l] = k;
                table[17 + l] = code;
                code += counts[l];
                k += counts[l];
                table[l] = counts[l] > 0 ? code - 1 : -1;
                code <<= 1;
            }
            state.getCodeTables()[slot] = table;
            state.getValueTables()[slot] = symbols;
            p += 17 + total;
        }
    }

    // One difference: its Huffman-coded size category, then that many extra bits (annex H.1.2.2).
    private static int readDifference(int slot, ScanState state, ColorPlane[] planes) {
        int[] table = state.getCodeTables()[slot];
        int code = (int) SampleSource.readCodedBits(1, planes);
        int length = 1;
        // Adds one bit at a time until the code is within the largest of its length. A length of
        // -1 always forces another bit, and more than 16 bits throws.
        while (code > table[length]) {
            if (++length > 16) {
                throw new NamedDisposable("Bad lossless JPEG code");
            }
            code = (code << 1) | (int) SampleSource.readCodedBits(1, planes);
        }
        // The symbol index is the first symbol of this length plus the code's offset from the
        // smallest code.
        int size = state.getValueTables()[slot][table[34 + length] + code - table[17 + length]];
        if (size == 0) {
            return 0;
        }
        // Size 16 reads no extra bits and stands for 32768.
        if (size == 16) {
            return 32768;
        }
        int bits = (int) SampleSource.readCodedBits(size, planes);
        // A leading 0 bit means a negative value. For example, size 3 with bits 010 gives 2 - 8 +
        // 1 = -5.
        return bits < (1 << (size - 1)) ? bits - (1 << size) + 1 : bits;
    }

    // Moves past the next restart marker (0xFFD0-0xFFD7), dropping the bits left before it.
    private static void skipToRestartMarker(ColorPlane[] planes) {
        ImageStream stream = planes[0].getContext().getStream();
        int mark = 0;
        int c;
        do {
            c = stream.readByte();
            // Keeps the last two bytes; the shifted compare matches FFD0-FFD7. A negative read
            // (end of stream) stops the loop.
            mark = ((mark << 8) | (c & 0xFF)) & 0xFFFF;
        } while (c >= 0 && (mark >> 3) != (0xFFD0 >> 3));
    }
}
