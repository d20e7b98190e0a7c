package app.forms.imaging.internal.core.records;

/**
 * One META_ESCAPE_ENHANCED_METAFILE comment: a part of an EMF file embedded in a WMF through
 * MFCOMMENT escapes. The data starts with the comment identifier "WMFC" (0x43464D57), the
 * comment type 1, the version 0x00010000, a checksum, flags (0), the number of records in the
 * sequence, this record's data size, the bytes still to come, the whole EMF's size, then the data.
 */
public final class EmfPlusPathCodec {
    private static final int IDENTIFIER = 0x43464D57;
    /**
     * The fields sit at offsets 0, 4 and 8, then a two-byte checksum at 12 that is not read, then
     * five four-byte fields at 14 to 30. That gives 30 + 4 = 34.
     */
    private static final int HEADER_SIZE = 34;

    public final int version;
    public final int flags;
    public final int recordCount;
    public final long dataSize;
    public final long remainingBytes;
    public final long totalSize;
    public final byte[] data;

    /**
     * escapeData must not be null. Input shorter than 34 bytes reads the missing fields as 0 and
     * gives empty data.
     */
    public EmfPlusPathCodec(byte[] escapeData) {
        this.version = readInt(escapeData, 8);
        this.flags = readInt(escapeData, 14);
        this.recordCount = readInt(escapeData, 18);
        // The mask reads the field as unsigned, so 0xFFFFFFFF gives 4294967295 instead of -1.
        this.dataSize = readInt(escapeData, 22) & 0xFFFFFFFFL;
        this.remainingBytes = readInt(escapeData, 26) & 0xFFFFFFFFL;
        this.totalSize = readInt(escapeData, 30) & 0xFFFFFFFFL;
        int available = Math.max(0, escapeData.length - HEADER_SIZE);
        // data is never longer than dataSize or than the bytes after the header. A short input
        // gives shorter data, which makes isValid false.
        int count = (int) Math.min(this.dataSize, available);
        this.data = new byte[count];
        System.arraycopy(escapeData, HEADER_SIZE, this.data, 0, count);
    }

    /** True when the escape data is an enhanced-metafile comment (identifier "WMFC", type 1). */
    public static boolean isEscapeRecord(byte[] escapeData) {
        return escapeData != null && escapeData.length >= HEADER_SIZE
                && readInt(escapeData, 0) == IDENTIFIER && readInt(escapeData, 4) == 1;
    }

    /** True when the version and flags are the only allowed values and all the data is present. */
    public boolean isValid() {
        return version == 0x00010000 && flags == 0 && recordCount > 0 && dataSize == data.length;
    }

    private static int readInt(byte[] b, int pos) {
        // A field that runs past the end of the array reads as 0.
        if (b == null || pos + 4 > b.length) {
            return 0;
        }
        // The value is little-endian. For example, the bytes 57 4D 46 43 give 0x43464D57.
        return (b[pos] & 0xFF) | (b[pos + 1] & 0xFF) << 8 | (b[pos + 2] & 0xFF) << 16 | (b[pos + 3] & 0xFF) << 24;
    }
}
