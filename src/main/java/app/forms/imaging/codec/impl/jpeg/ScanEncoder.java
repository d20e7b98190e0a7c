package app.forms.imaging.codec.impl.jpeg;

import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * The parts of a complete JPEG stream for one old-style JPEG (TIFF compression 6) strip or tile
 * that keeps its tables apart from its data: the quantization and Huffman table segments read
 * from the offsets of the JPEGQTables, JPEGDCTables and JPEGACTables tags, the frame and scan
 * header fields, the restart interval (JPEGRestartInterval), and the strip data itself, handed
 * out one buffer at a time. {@link ScanStreamEncoder} puts these together with the markers.
 */
public class ScanEncoder {
    /** Size of the scratch buffer for marker segments and of one read of scan data. */
    private static final int BUFFER_SIZE = 2048;

    /** The data comes from the striles (marker type of an RST between two striles). */
    private static final int SOURCE_STRILE = 2;

    /** No strile is left (EOI follows). */
    private static final int SOURCE_END = 3;

    private final PixelStreamWrapper stream;
    private final TiffDirectory directory;
    private final int imageWidth;
    private final int imageHeight;
    private final long[] strileOffsets;
    private final long[] strileLengths;
    private final long[][] tableOffsets;

    private final byte[] output = new byte[BUFFER_SIZE];
    private final byte[][] quantTables = new byte[4][];
    private final byte[][] dcTables = new byte[4][];
    private final byte[][] acTables = new byte[4][];

    private byte componentCount;
    private byte frameMarker;
    private int restartInterval;
    private byte[] componentIds;
    private byte[] samplingFactors;
    private byte[] quantIndices;
    private byte[] scanComponentIds;
    private byte[] scanTableSelectors;

    /**
     * Starts out reading striles; only hasPending moves it to SOURCE_END.
     */
    private int source = SOURCE_STRILE;
    private int nextStrile;
    private long filePosition;
    private long fileToGo;
    private final byte[] pending = new byte[BUFFER_SIZE];
    private int pendingLength;
    private byte restartCounter;

    /**
     * @param stream the TIFF file
     * @param directory the image's directory
     * @param width width of the strip or tile in pixels
     * @param height height of the strip or tile in pixels
     * @param dataOffset file offset of the strip or tile data
     * @param dataLength byte count of the strip or tile data
     * @param tableOffsets the file offsets of the quantization, DC and AC tables, one per
     *     component (tags 519, 520 and 521); an array may be null
     */
    public ScanEncoder(PixelStreamWrapper stream, TiffDirectory directory, int width, int height, int dataOffset, int dataLength, long[][] tableOffsets) {
        this.stream = stream;
        this.directory = directory;
        this.imageWidth = width;
        this.imageHeight = height;
        // Masking reads the int as unsigned 32 bits, as TIFF offsets are, so -1 becomes
        // 4294967295. Only one strile is ever held, so getMarkerLimit returns 1.
        this.strileOffsets = new long[] { dataOffset & 0xffffffffL };
        this.strileLengths = new long[] { dataLength & 0xffffffffL };
        this.tableOffsets = tableOffsets;
    }

    /**
     * Reads the tables and sets the frame and scan header fields: component i has id i, its own
     * tables i, and sampling factors 1x1 except the luma of a three-component YCbCr image, which
     * takes the YCbCrSubsampling factors.
     */
    public void start() {
        // SamplesPerPixel is an unsigned 16-bit value; the byte cast then keeps its low 8 bits.
        int count = directory.getSamplesPerPixel() & 0xffff;
        componentCount = (byte) count;
        long[] proc = directory.getCachedLongArray(512);
        // JPEGProc 14 is lossless with Huffman coding; 1 (the default) is baseline.
        frameMarker = (byte) (proc != null && proc.length > 0 && proc[0] == 14 ? 0xC3 : 0xC0);
        long[] interval = directory.getCachedLongArray(515);
        // The DRI field holds 16 bits; a missing or empty tag gives 0, which means no restart
        // markers.
        restartInterval = interval != null && interval.length > 0 ? (int) (interval[0] & 0xffff) : 0;

        componentIds = new byte[count];
        samplingFactors = new byte[count];
        quantIndices = new byte[count];
        scanComponentIds = new byte[count];
        scanTableSelectors = new byte[count];
        // One horizontal and one vertical, in nibbles; subsampling {2, 1} gives 0x21 for luma, and
        // chroma stays 0x11.
        int lumaSampling = 0x11;
        if (count == 3 && directory.getPhotometricInterpretation() == 6) {
            int[] subsampling = directory.getYCbCrSubsampling();
            lumaSampling = (subsampling[0] << 4) | subsampling[1];
        }
        for (int i = 0; i < count; i++) {
            componentIds[i] = (byte) i;
            samplingFactors[i] = (byte) (i == 0 ? lumaSampling : 0x11);
            quantIndices[i] = (byte) i;
            scanComponentIds[i] = (byte) i;
            // Component i uses DC and AC tables i, so component 2 gives 0x22.
            scanTableSelectors[i] = (byte) ((i << 4) | i);
        }

        long[] q = tableOffsets != null && tableOffsets.length > 0 ? tableOffsets[0] : null;
        long[] dc = tableOffsets != null && tableOffsets.length > 1 ? tableOffsets[1] : null;
        long[] ac = tableOffsets != null && tableOffsets.length > 2 ? tableOffsets[2] : null;
        // Only four table slots exist per kind, so a fifth component gets none; an offset of 0
        // marks a table as absent, and its slot stays null.
        for (int i = 0; i < count && i < 4; i++) {
            if (q != null && i < q.length && q[i] != 0) {
                quantTables[i] = readQuantTable(i, q[i]);
            }
            if (dc != null && i < dc.length && dc[i] != 0) {
                dcTables[i] = readHuffmanTable(i, dc[i]);
            }
            if (ac != null && i < ac.length && ac[i] != 0) {
                // Class 1 (AC) goes in the high nibble, so component 2 gives 0x12.
                acTables[i] = readHuffmanTable(0x10 | i, ac[i]);
            }
        }
    }

    /** A DQT segment: 64 8-bit values for table {@code index}. */
    private byte[] readQuantTable(int index, long offset) {
        byte[] values = stream.readRange(offset, 64);
        byte[] segment = new byte[5 + 64];
        segment[0] = (byte) 0xFF;
        segment[1] = (byte) 0xDB;
        segment[2] = 0;
        // Length 67 counts its own 2 bytes, the precision/index byte and the 64 values; a high
        // nibble of 0 in the index byte means 8-bit values.
        segment[3] = 67;
        segment[4] = (byte) index;
        System.arraycopy(values, 0, segment, 5, 64);
        return segment;
    }

    /**
     * A DHT segment for class and index {@code classAndIndex}: the 16 code counts at the offset,
     * then as many symbol values as they add up to.
     */
    private byte[] readHuffmanTable(int classAndIndex, long offset) {
        byte[] counts = stream.readRange(offset, 16);
        int total = 0;
        for (byte c : counts) {
            // Counts are unsigned, so the total is at most 16 * 255 = 4080.
            total += c & 0xff;
        }
        byte[] values = total > 0 ? stream.readRange(offset + 16, total) : new byte[0];
        // The length counts itself, the class/index byte, the 16 counts and the symbols: 12
        // symbols give 31, and a 33-byte segment with the marker.
        int length = 2 + 1 + 16 + total;
        byte[] segment = new byte[2 + length];
        segment[0] = (byte) 0xFF;
        segment[1] = (byte) 0xC4;
        segment[2] = (byte) (length >> 8);
        segment[3] = (byte) length;
        segment[4] = (byte) classAndIndex;
        System.arraycopy(counts, 0, segment, 5, 16);
        System.arraycopy(values, 0, segment, 21, total);
        return segment;
    }

    /** The scratch buffer the marker segments are written into. */
    public byte[] outputBuffer() {
        return output;
    }

    /** The DHT segments of the DC tables, by table index; null where a table is absent. */
    public byte[][] getPrimaryTables() {
        return dcTables;
    }

    /** The DQT segments, by table index; null where a table is absent. */
    public byte[][] getSecondaryTables() {
        return quantTables;
    }

    /** The DHT segments of the AC tables, by table index; null where a table is absent. */
    public byte[][] getTertiaryTables() {
        return acTables;
    }

    public int getRestartInterval() {
        return restartInterval;
    }

    public byte getComponentCount() {
        return componentCount;
    }

    /** SOF0 (0xC0) for baseline data, SOF3 (0xC3) for lossless. */
    public byte getFrameMarker() {
        return frameMarker;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public byte[] getComponentIds() {
        return componentIds;
    }

    /** Horizontal factor in the high nibble, vertical in the low one. */
    public byte[] getSamplingFactors() {
        return samplingFactors;
    }

    public byte[] getQuantIndices() {
        return quantIndices;
    }

    public byte[] getScanComponentIds() {
        return scanComponentIds;
    }

    /** DC table index in the high nibble, AC table index in the low one. */
    public byte[] getScanTableSelectors() {
        return scanTableSelectors;
    }

    /**
     * Reads the next buffer of strip data, moving on to the next strile when the current one is
     * used up. False when no strile is left.
     */
    public boolean hasPending() {
        // Loops past striles with zero length or offset 0 until one has data; after the last one,
        // this and every later call return false.
        while (fileToGo == 0) {
            if (source == SOURCE_END) {
                return false;
            }
            if (nextStrile == strileOffsets.length) {
                source = SOURCE_END;
            } else {
                filePosition = strileOffsets[nextStrile];
                // Offset 0 means the strile has no data, so it is skipped.
                fileToGo = filePosition == 0 ? 0 : strileLengths[nextStrile];
                nextStrile++;
            }
        }
        // At most 2048 bytes are read per call, so the cast cannot overflow.
        int n = (int) Math.min(fileToGo, BUFFER_SIZE);
        byte[] data = stream.readRange(filePosition, n);
        // Copying keeps getPendingBytes returning the same array on every call.
        System.arraycopy(data, 0, pending, 0, n);
        filePosition += n;
        fileToGo -= n;
        pendingLength = n;
        return true;
    }

    /** The buffer of strip data last read. */
    public byte[] getPendingBytes() {
        return pending;
    }

    /** Where the bytes not yet handed out start in the pending buffer: each read fills it from 0. */
    public int getPendingOffset() {
        return 0;
    }

    /** How many bytes of the pending buffer are not yet handed out. */
    public int getPendingLength() {
        return pendingLength;
    }

    public void setPendingLength(int length) {
        this.pendingLength = length;
    }

    /** Bytes of the current strile still to be read from the file. */
    public long getPendingCount() {
        return fileToGo;
    }

    /**
     * What follows the current strile's data: 2 while it comes from the striles (an RST marker
     * when another strile follows), 3 once none is left (EOI).
     */
    public int nextMarkerType() {
        return source;
    }

    /** The index of the next strile to read. */
    public int getMarkerIndex() {
        return nextStrile;
    }

    /** The number of striles. */
    public int getMarkerLimit() {
        return strileOffsets.length;
    }

    /** The number of the next RST marker, 0 to 7. */
    public byte getRestartCounter() {
        return restartCounter;
    }

    public void setRestartCounter(byte value) {
        this.restartCounter = value;
    }
}
