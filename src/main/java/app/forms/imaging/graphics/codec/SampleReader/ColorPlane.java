/*
 * Parses the TIFF directories of a raw camera file held wholly in memory and decodes its main raw
 * image into an int array of samples. readLayout must run first: it reads IFD 0 and its SubIFDs
 * into tag maps, picks the full-size directory and fills the fields and FrameInfo that decode,
 * getCfaColor and the level getters read. decode walks the strip or tile offsets, unpacking
 * uncompressed pieces itself or handing compression 7 pieces to the nested LosslessJpeg, and
 * copies each into place. Every multi-byte read goes through u16 and u32, which follow the byte
 * order from the header.
 */
package app.forms.imaging.graphics.codec.SampleReader;

import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.imaging.decode.engine.surface.FrameInfo;
import imaging.core.internal.raw.directory.ImageInfo;
import imaging.sdk.engine.core.internal.common.streams.ImageStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Layout of the raw image of a DNG file (a TIFF file): the size, sample format, compression and
 * data pieces (strips or tiles) of the full-size raw directory, its colour filter pattern and its
 * black and white levels; {@link #decode} turns the pieces into samples.
 */
public final class ColorPlane {
    /**
     * Where the plane's bytes come from and which image of the file is read, with the bit buffer
     * of the sample readers (SampleSource) that read bit fields from the stream.
     */
    public static final class Reader {
        private ImageStream stream;
        private int index;
        private long bitBuffer;
        private int bitCount;
        private boolean atMarker;

        public ImageStream getStream() { return stream; }
        public void setStream(ImageStream stream) { this.stream = stream; }
        public int getIndex() { return index; }
        public void setIndex(int index) { this.index = index; }
        /** Bits read from the stream and not yet taken, right-aligned. */
        public long getBitBuffer() { return bitBuffer; }
        public void setBitBuffer(long bitBuffer) { this.bitBuffer = bitBuffer; }
        /** How many bits the bit buffer holds. */
        public int getBitCount() { return bitCount; }
        public void setBitCount(int bitCount) { this.bitCount = bitCount; }
        /** Whether JPEG coded data reached a marker, after which zero bits are fed. */
        public boolean isAtMarker() { return atMarker; }
        public void setAtMarker(boolean atMarker) { this.atMarker = atMarker; }
    }

    private final Reader reader = new Reader();
    private final FrameInfo frameInfo = new FrameInfo();
    /**
     * The whole file, kept by readLayout and read by every offset-based helper; calling decode
     * before readLayout finds offsets null and throws a NullPointerException.
     */
    private byte[] data;
    private boolean littleEndian;
    private int width;
    private int height;
    private int bitsPerSample;
    private int samplesPerPixel;
    private int compression;
    private int pieceWidth;
    private int pieceHeight;
    private boolean tiled;
    /**
     * Piece offsets and byte counts held as doubles, the way readIfd stores every value; index p
     * is the piece number, with tiles counted row by row.
     */
    private double[] offsets;
    private double[] byteCounts;
    private int cfaRows;
    private int cfaCols;
    /**
     * Colour codes of the filter pattern, cfaRows * cfaCols cells in row order.
     */
    private byte[] cfaPattern;
    private double blackLevel;
    private double whiteLevel;
    private double[] neutral;

    public Reader getContext() { return reader; }
    /** Where and how the raw samples are stored, for the sample loaders of RawDecoderTable. */
    public FrameInfo getFrameInfo() { return frameInfo; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getSamplesPerPixel() { return samplesPerPixel; }
    public int getCfaRows() { return cfaRows; }
    public int getCfaCols() { return cfaCols; }
    /** Colour (0 red, 1 green, 2 blue) of the filter over the pixel at x, y. */
    public int getCfaColor(int x, int y) { return cfaPattern[(y % cfaRows) * cfaCols + x % cfaCols]; }
    public double getBlackLevel() { return blackLevel; }
    public double getWhiteLevel() { return whiteLevel; }
    /** The camera's neutral (as shot) white, one value a colour, or null. */
    public double[] getNeutral() { return neutral; }

    /**
     * Reads the file's directories and keeps the full-size raw one (NewSubfileType 0, the largest);
     * IFD 0's make, model, software, date and orientation go to info.
     */
    public void readLayout(byte[] file, ImageInfo info) {
        this.data = file;
        // Eight bytes are the least that holds the two byte-order bytes, the two-byte magic number
        // and the four-byte offset of IFD 0 that is read next.
        if (file.length < 8 || !((file[0] == 'I' && file[1] == 'I') || (file[0] == 'M' && file[1] == 'M'))) {
            throw new PdfFormatException("The raw file has no TIFF header.");
        }
        littleEndian = file[0] == 'I';
        // The offset of IFD 0 sits at byte 4 in the byte order just found, so littleEndian must be
        // set before any u16 or u32 call.
        Map<Integer, double[]> ifd0 = readIfd(u32(4));
        if (info != null) {
            info.setMake(text(ifd0, 271));
            info.setModel(text(ifd0, 272));
            info.setSoftware(text(ifd0, 305));
            info.setDateTime(text(ifd0, 306));
            // Orientation defaults to 1 when the tag is absent.
            info.setOrientation((int) first(ifd0, 274, 1));
        }
        Map<Integer, double[]> raw = null;
        long best = -1;
        // IFD 0 itself is also a candidate, so a file that keeps its raw data there still loads.
        Map<Integer, double[]>[] candidates = subDirectories(ifd0);
        for (Map<Integer, double[]> ifd : candidates) {
            // A missing NewSubfileType counts as 0 and a missing dimension as 0. The strict >
            // keeps the first of equal-sized directories, and since best starts at -1 even a 0 x 0
            // directory of type 0 is picked over none.
            long size = first(ifd, 256, 0) * first(ifd, 257, 0);
            if (first(ifd, 254, 0) == 0 && size > best) {
                best = size;
                raw = ifd;
            }
        }
        if (raw == null) {
            throw new PdfFormatException("The raw file has no full-size image.");
        }
        width = (int) first(raw, 256, 0);
        height = (int) first(raw, 257, 0);
        bitsPerSample = (int) first(raw, 258, 16);
        samplesPerPixel = (int) first(raw, 277, 1);
        compression = (int) first(raw, 259, 1);
        // The presence of tag 324 (the tile offsets) alone decides the tiled layout; a missing
        // tile width or height then defaults to the image size, giving one tile.
        tiled = raw.containsKey(324);
        if (tiled) {
            pieceWidth = (int) first(raw, 322, width);
            pieceHeight = (int) first(raw, 323, height);
            offsets = raw.get(324);
            byteCounts = raw.get(325);
        } else {
            pieceWidth = width;
            // Strips span the full width. Rows per strip default to the whole height and are
            // capped at it, so a 100-row strip in a 60-row image counts as 60 rows.
            pieceHeight = (int) Math.min(first(raw, 278, height), height);
            offsets = raw.get(273);
            byteCounts = raw.get(279);
        }
        if (offsets == null || byteCounts == null) {
            throw new PdfFormatException("The raw image has no data.");
        }
        // Flags get the two header bytes, 0x4949 for "II" and 0x4D4D for "MM", while depth gets
        // only the first piece's offset.
        frameInfo.setFlags((short) (littleEndian ? 0x4949 : 0x4D4D));
        frameInfo.setDepth((long) offsets[0]);
        frameInfo.setSize(bitsPerSample);
        frameInfo.setLeft(samplesPerPixel);
        frameInfo.setGap(compression);
        frameInfo.setInset(pieceWidth);
        // Strips record Integer.MAX_VALUE instead of a piece height.
        frameInfo.setMargin(tiled ? pieceHeight : Integer.MAX_VALUE);
        double[] repeat = raw.get(33421);
        double[] pattern = raw.get(33422);
        // Without the repeat-dimension tag the pattern is taken as 2 x 2.
        cfaRows = repeat != null ? (int) repeat[0] : 2;
        cfaCols = repeat != null ? (int) repeat[1] : 2;
        cfaPattern = new byte[cfaRows * cfaCols];
        // Each cell uses the pattern tag's value when the tag has one for it, otherwise default
        // value i % 4, so a short tag is padded cell by cell.
        for (int i = 0; i < cfaPattern.length; i++) {
            // the DNG default is the RGGB pattern
            cfaPattern[i] = (byte) (pattern != null && i < pattern.length ? pattern[i] : new int[] {0, 1, 1, 2}[i % 4]);
        }
        if (info != null && samplesPerPixel == 1) {
            // Only single-sample (mosaic) images get the packed filter code; info is optional
            // throughout.
            info.setFlags(filterCode());
        }
        blackLevel = level(raw, 50714, 0);
        // The white level defaults to the largest sample value, 4095 for 12 bits or 65535 for 16;
        // both levels keep fractions that come from rational tags.
        whiteLevel = level(raw, 50717, (1L << bitsPerSample) - 1);
        double[] shot = ifd0.get(50728);
        // The neutral is read from IFD 0, not from the raw directory, and is kept only when it has
        // at least three values; otherwise the field keeps its earlier value, null on a fresh
        // object.
        if (shot != null && shot.length >= 3) {
            neutral = shot;
        }
    }

    /** Decodes every piece into one array of width * height * samplesPerPixel samples. */
    public int[] decode() {
        // Samples are interleaved per pixel, row after row, so sample s of pixel (x, y) lands at
        // (y * width + x) * samplesPerPixel + s.
        int[] out = new int[width * height * samplesPerPixel];
        // Tiles per row, rounded up: a width of 4000 with 256-wide tiles gives 16, the last one
        // partly outside the image; strips always count as one per row.
        int across = tiled ? (width + pieceWidth - 1) / pieceWidth : 1;
        for (int p = 0; p < offsets.length; p++) {
            int[] piece;
            int start = (int) offsets[p];
            // The byte count is clipped at the end of the file, so a piece that runs past it
            // yields only the bytes that are there.
            int count = (int) Math.min((long) byteCounts[p], data.length - start);
            if (compression == 1) {
                // An uncompressed piece is always read as a full pieceWidth * pieceHeight block,
                // even for the last strip or an edge tile; missing data leaves the rest of the
                // block 0.
                piece = unpack(start, count, pieceWidth * pieceHeight * samplesPerPixel);
            } else if (compression == 7) {
                // The JPEG data's own frame header sets its size, while its rows are still taken
                // below at the rowLength stride.
                piece = new LosslessJpeg(data, start, start + count).decode();
            } else {
                throw new PdfFormatException("Raw compression " + compression + " is not supported.");
            }
            // Piece p sits at tile column p % across and tile row p / across. With 16 tiles
            // across, piece 17 starts at x = 256 and y = pieceHeight; for strips x0 is 0 and y0 is
            // p * pieceHeight.
            int x0 = (p % across) * pieceWidth;
            int y0 = (p / across) * pieceHeight;
            int rowLength = pieceWidth * samplesPerPixel;
            for (int y = 0; y < pieceHeight && y0 + y < height; y++) {
                // Clips an edge tile at the image's right edge; the loop condition clips the
                // bottom edge.
                int n = Math.min(pieceWidth, width - x0) * samplesPerPixel;
                int from = y * rowLength;
                // Stops when nothing lies inside the image on the right or the piece holds fewer
                // rows than expected.
                if (n <= 0 || from >= piece.length) {
                    break;
                }
                // A shortened last row copies only the samples the piece holds.
                System.arraycopy(piece, from, out, ((y0 + y) * width + x0) * samplesPerPixel, Math.min(n, piece.length - from));
            }
        }
        return out;
    }

    // Uncompressed samples: 8 or 16 bits in the file's byte order, other depths packed high bit first.
    private int[] unpack(int start, int count, int n) {
        int[] out = new int[n];
        // 8-bit samples are single bytes, and count bounds the reads, so samples beyond the data
        // stay 0.
        if (bitsPerSample == 8) {
            for (int i = 0; i < n && i < count; i++) out[i] = data[start + i] & 0xFF;
        } else if (bitsPerSample == 16) {
            // A 16-bit sample is taken only when both of its bytes lie within count; it is read
            // through u16 in the file's byte order.
            for (int i = 0; i < n && 2 * i + 1 < count; i++) out[i] = u16(start + 2 * i);
        } else {
            long bits = 0;
            int have = 0;
            int pos = start;
            for (int i = 0; i < n; i++) {
                // Each row starts on a fresh byte: the unused low bits of the previous row's last
                // byte are dropped.
                if (i > 0 && i % (pieceWidth * samplesPerPixel) == 0) have = 0;
                while (have < bitsPerSample && pos < start + count) {
                    bits = (bits << 8) | (data[pos++] & 0xFF);
                    have += 8;
                }
                // The data ran out in the middle of a sample, so this sample and all later ones
                // stay 0.
                if (have < bitsPerSample) break;
                // The sample is the oldest bitsPerSample unread bits. For 12 bits and bytes AB CD
                // EF, the first pass loads AB CD (have 16) and yields 0xABC with 4 bits left, and
                // the next loads EF (have 12) and yields 0xDEF.
                out[i] = (int) ((bits >>> (have - bitsPerSample)) & ((1L << bitsPerSample) - 1));
                have -= bitsPerSample;
            }
        }
        return out;
    }

    /**
     * The colour filter pattern packed two bits a cell for rows 0-7 and columns 0-1: the colour of
     * row r, column c stands at bit ((r * 2 & 14) | (c & 1)) * 2.
     */
    private long filterCode() {
        long code = 0;
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 2; c++) {
                long color = cfaPattern[(r % cfaRows) * cfaCols + c % cfaCols] & 3;
                // For the default RGGB pattern, rows 0 and 1 fill one byte, 0 + (1 << 2) + (1 <<
                // 4) + (2 << 6) = 0x94, and rows 2 to 7 repeat it, giving 0x94949494.
                code |= color << ((((r << 1) & 14) | (c & 1)) << 1);
            }
        }
        return code;
    }

    @SuppressWarnings("unchecked")
    private Map<Integer, double[]>[] subDirectories(Map<Integer, double[]> ifd0) {
        double[] subs = ifd0.get(330);
        int n = subs == null ? 0 : subs.length;
        Map<Integer, double[]>[] all = new Map[n + 1];
        all[0] = ifd0;
        for (int i = 0; i < n; i++) all[i + 1] = readIfd((long) subs[i]);
        return all;
    }

    // One directory: tag -> values (rationals as their quotient).
    private Map<Integer, double[]> readIfd(long offset) {
        Map<Integer, double[]> tags = new HashMap<Integer, double[]>();
        // An offset outside the file gives an empty map, so later lookups fall back to their
        // defaults instead of failing.
        if (offset <= 0 || offset + 2 > data.length) return tags;
        int count = u16((int) offset);
        for (int i = 0; i < count; i++) {
            // Each entry is 12 bytes after the 2-byte entry count: tag, type, value count, then
            // the values or their offset.
            int e = (int) offset + 2 + 12 * i;
            if (e + 12 > data.length) break;
            int tag = u16(e);
            int type = u16(e + 2);
            long n = u32(e + 4);
            // Bytes per value by TIFF type: 2 for SHORT and SSHORT, 4 for LONG, SLONG and FLOAT, 8
            // for RATIONAL, SRATIONAL and DOUBLE, and 1 for the rest, such as BYTE and ASCII.
            int size = type == 3 || type == 8 ? 2 : type == 4 || type == 9 || type == 11 ? 4
                    : type == 5 || type == 10 || type == 12 ? 8 : 1;
            // Values that fit in 4 bytes lie in the entry itself, so a single SHORT is read from e
            // + 8; larger sets are read at the offset the entry stores.
            int pos = size * n <= 4 ? e + 8 : (int) u32(e + 8);
            // Entries with more than 2^24 values or with values past the file's end are skipped,
            // so they read as missing tags.
            if (n > (1 << 24) || pos < 0 || pos + size * n > data.length) continue;
            double[] v = new double[(int) n];
            for (int k = 0; k < n; k++) {
                // Type 6 (SBYTE) keeps its sign; other one-byte types are read unsigned.
                if (size == 1) v[k] = type == 6 ? data[pos + k] : data[pos + k] & 0xFF;
                else if (size == 2) v[k] = type == 8 ? (short) u16(pos + 2 * k) : u16(pos + 2 * k);
                else if (type == 11) v[k] = Float.intBitsToFloat((int) u32(pos + 4 * k));
                else if (type == 12) v[k] = Double.longBitsToDouble((u32(pos + 8 * k) << 32) | u32(pos + 8 * k + 4));
                else if (type == 5 || type == 10) {
                    // Signed rationals read both halves as int. A zero denominator gives 0 rather
                    // than infinity or NaN, so a BlackLevel of 512/1 is stored as 512.0.
                    double num = type == 10 ? (int) u32(pos + 8 * k) : u32(pos + 8 * k);
                    double den = type == 10 ? (int) u32(pos + 8 * k + 4) : u32(pos + 8 * k + 4);
                    v[k] = den == 0 ? 0 : num / den;
                }
                else v[k] = type == 9 ? (int) u32(pos + 4 * k) : u32(pos + 4 * k);
            }
            tags.put(tag, v);
        }
        return tags;
    }

    private static long first(Map<Integer, double[]> ifd, int tag, long fallback) {
        double[] v = ifd.get(tag);
        // The double is truncated toward zero, so a rational stored as 2.9 gives 2.
        return v != null && v.length > 0 ? (long) v[0] : fallback;
    }

    // A level tag may be an integer or a rational; the first value is taken.
    private static double level(Map<Integer, double[]> ifd, int tag, double fallback) {
        double[] v = ifd.get(tag);
        return v != null && v.length > 0 ? v[0] : fallback;
    }

    private static String text(Map<Integer, double[]> ifd, int tag) {
        double[] v = ifd.get(tag);
        if (v == null) return null;
        byte[] b = new byte[v.length];
        int n = 0;
        while (n < v.length && v[n] != 0) b[n] = (byte) v[n++];
        return new String(b, 0, n, StandardCharsets.ISO_8859_1).trim();
    }

    private int u16(int p) {
        int a = data[p] & 0xFF, b = data[p + 1] & 0xFF;
        // In little-endian order the first byte is the low one: bytes 0x34 0x12 read as 0x1234
        // there and as 0x3412 in big-endian order.
        return littleEndian ? a | (b << 8) : (a << 8) | b;
    }

    private long u32(int p) {
        long a = u16(p), b = u16(p + 2);
        // The two u16 halves combine in the same order, giving an unsigned 32-bit value in a long.
        return littleEndian ? a | (b << 16) : (a << 16) | b;
    }

    /** Lossless JPEG (process 14, SOF3) of one piece, samples in decode order. */
    static final class LosslessJpeg {
        private final byte[] d;
        private int pos;
        private final int end;
        /**
         * Huffman tables for ids 0 to 3, built by readHuffman. For each code length they hold the
         * largest code, the smallest code and the index of that length's first value in values.
         */
        private final int[][] maxCode = new int[4][];
        private final int[][] valPtr = new int[4][];
        private final int[][] minCode = new int[4][];
        private final byte[][] values = new byte[4][];
        private long bitBuf;
        private int bitCount;

        LosslessJpeg(byte[] d, int start, int end) {
            this.d = d;
            this.pos = start;
            this.end = end;
        }

        /**
         * Walks the markers up to the first start-of-scan, collecting Huffman tables and the frame
         * header on the way, then decodes that one scan and returns its samples.
         */
        int[] decode() {
            int precision = 0, rows = 0, cols = 0, comps = 0;
            int[] tables = null;
            int predictor = 1, transform = 0;
            while (pos + 4 <= end) {
                // Bytes between segments that are not 0xFF are skipped one at a time.
                if ((d[pos] & 0xFF) != 0xFF) { pos++; continue; }
                int marker = d[pos + 1] & 0xFF;
                pos += 2;
                // SOI has no length field. For a 0xFF 0xFF fill pair, pos steps back one so that
                // the second 0xFF starts the next marker.
                if (marker == 0xD8 || marker == 0xFF) { if (marker == 0xFF) pos--; continue; }
                // The big-endian length counts its own two bytes, so pos + len is the end of the
                // segment.
                int len = ((d[pos] & 0xFF) << 8) | (d[pos + 1] & 0xFF);
                int seg = pos + 2;
                if (marker == 0xC4) {
                    readHuffman(seg, pos + len);
                } else if (marker == 0xC3) {
                    // SOF3 header: precision in bits, then rows, columns and component count.
                    precision = d[seg] & 0xFF;
                    rows = ((d[seg + 1] & 0xFF) << 8) | (d[seg + 2] & 0xFF);
                    cols = ((d[seg + 3] & 0xFF) << 8) | (d[seg + 4] & 0xFF);
                    comps = d[seg + 5] & 0xFF;
                } else if (marker == 0xDA) {
                    int ns = d[seg] & 0xFF;
                    tables = new int[ns];
                    // Each component selector takes 2 bytes; the high nibble of the second byte is
                    // its DC table id, kept to 0 to 3.
                    for (int i = 0; i < ns; i++) tables[i] = ((d[seg + 2 + 2 * i] & 0xFF) >> 4) & 3;
                    // In a lossless scan, the spectral-start byte holds the predictor and the low
                    // nibble of the last header byte holds the point transform.
                    predictor = d[seg + 1 + 2 * ns] & 0xFF;
                    transform = d[seg + 3 + 2 * ns] & 0x0F;
                    // Moves past the scan header, so the entropy-coded data starts at pos.
                    pos += len;
                    return scan(precision, rows, cols, comps, tables, predictor, transform);
                }
                pos += len;
            }
            throw new PdfFormatException("The lossless JPEG data has no scan.");
        }

        private void readHuffman(int p, int segEnd) {
            while (p + 17 <= segEnd) {
                // Only the low two bits of the id are kept, so the table class is ignored and a
                // later table with the same id replaces an earlier one.
                int id = d[p] & 0x03;
                int[] counts = new int[17];
                int total = 0;
                for (int i = 1; i <= 16; i++) { counts[i] = d[p + i] & 0xFF; total += counts[i]; }
                values[id] = new byte[total];
                System.arraycopy(d, p + 17, values[id], 0, total);
                maxCode[id] = new int[18];
                minCode[id] = new int[17];
                valPtr[id] = new int[17];
                // Canonical codes count up within a length, and the next code doubles at each new
                // length. With counts 0, 3 and 1 for lengths 1 to 3, length 1 gets maxCode -1,
                // length 2 gets codes 0 to 2, and length 3 starts at 3 << 1 = 6, its one code
                // being 6.
                int code = 0, k = 0;
                for (int l = 1; l <= 16; l++) {
                    valPtr[id][l] = k;
                    minCode[id][l] = code;
                    code += counts[l];
                    k += counts[l];
                    maxCode[id][l] = counts[l] > 0 ? code - 1 : -1;
                    code <<= 1;
                }
                maxCode[id][17] = Integer.MAX_VALUE;
                p += 17 + total;
            }
        }

        private int[] scan(int precision, int rows, int cols, int comps, int[] tables, int predictor, int pt) {
            int[] out = new int[rows * cols * comps];
            int line = cols * comps;
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    for (int k = 0; k < comps; k++) {
                        int i = r * line + c * comps + k;
                        int pred;
                        // The first sample is predicted as half the range left after the point
                        // transform: precision 16 with transform 0 gives 1 << 15 = 32768. The rest
                        // of the first row uses the left neighbour, and the first column uses the
                        // sample above.
                        if (r == 0 && c == 0) pred = 1 << (precision - pt - 1);
                        else if (r == 0) pred = out[i - comps];
                        else if (c == 0) pred = out[i - line];
                        else {
                            // a is the left neighbour in the same component, b the sample above
                            // and cc the upper-left one; predictor 1 and any unknown value use a.
                            int a = out[i - comps], b = out[i - line], cc = out[i - line - comps];
                            switch (predictor) {
                                case 2: pred = b; break;
                                case 3: pred = cc; break;
                                case 4: pred = a + b - cc; break;
                                case 5: pred = a + ((b - cc) >> 1); break;
                                case 6: pred = b + ((a - cc) >> 1); break;
                                case 7: pred = (a + b) >> 1; break;
                                default: pred = a;
                            }
                        }
                        // The sum wraps to 16 bits, so 65535 + 1 gives 0; components beyond the
                        // scan's table list reuse its last table.
                        out[i] = (pred + diff(tables[Math.min(k, tables.length - 1)])) & 0xFFFF;
                    }
                }
            }
            return out;
        }

        /**
         * Reads one Huffman code from table t a bit at a time, growing it until it falls within
         * the codes of its length. It then reads that code's symbol s and turns s extra bits into
         * a signed difference.
         */
        private int diff(int t) {
            int code = bits(1), l = 1;
            while (l < 17 && code > maxCode[t][l]) { code = (code << 1) | bits(1); l++; }
            if (l > 16) throw new PdfFormatException("Bad Huffman code in lossless JPEG data.");
            int s = values[t][valPtr[t][l] + code - minCode[t][l]] & 0xFF;
            if (s == 0) return 0;
            // Category 16 carries no extra bits and always means 32768.
            if (s == 16) return 32768;
            int v = bits(s);
            // A leading 0 bit marks a negative value: for s = 3, bits 010 give 2 - 8 + 1 = -5, and
            // bits 101 give 5.
            return v < (1 << (s - 1)) ? v - (1 << s) + 1 : v;
        }

        // Reads n bits, skipping stuffed zero bytes; past a marker or the end zeros are fed.
        private int bits(int n) {
            while (bitCount < n) {
                int b = 0;
                if (pos < end) {
                    b = d[pos] & 0xFF;
                    if (b == 0xFF) {
                        int next = pos + 1 < end ? d[pos + 1] & 0xFF : 0;
                        // 0xFF 0x00 is a stuffed 0xFF data byte, and both bytes are consumed. 0xFF
                        // followed by anything else is a marker, which stays unread, so every
                        // later call gets zeros.
                        if (next == 0) pos += 2; else b = 0;
                    } else {
                        pos++;
                    }
                }
                bitBuf = (bitBuf << 8) | b;
                bitCount += 8;
            }
            bitCount -= n;
            // Older bits shift out of the top of bitBuf as it grows; the mask takes the n bits
            // just above the bits still buffered.
            return (int) ((bitBuf >>> bitCount) & ((1L << n) - 1));
        }
    }
}
