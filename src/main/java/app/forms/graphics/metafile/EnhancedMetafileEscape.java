/*
 * Parses the data of an escape record that embeds an enhanced metafile. The data is a fixed
 * 34-byte header, read as unsigned 32-bit fields at set offsets, followed by payload bytes that
 * are copied out. isEscapeHeader is a quick check on the leading identifier. isValid then checks
 * the header fields and that the declared data size matches the bytes actually present.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
class EnhancedMetafileEscape {
    private final long magic;
    private final long version;
    private final long resolution;
    private final long reserved;
    public final long recordCount;
    public final long totalSize;
    public final long dataSize;
    public final byte[] payload;

    public EnhancedMetafileEscape(byte[] data) {
        // Checking the length before any read keeps every fixed offset, the last being 30 to 33,
        // inside the array.
        if (data.length < 34) {
            throw new app.forms.core.exceptions.SyncException("META_ESCAPE_ENHANCED_METAFILE record is too short.");
        }
        this.magic = EmfMetafileReader.readUnsignedInt(data, 0);
        this.version = EmfMetafileReader.readUnsignedInt(data, 4);
        this.resolution = EmfMetafileReader.readUnsignedInt(data, 8);
        this.reserved = EmfMetafileReader.readUnsignedInt(data, 14);
        this.recordCount = EmfMetafileReader.readUnsignedInt(data, 18);
        this.dataSize = EmfMetafileReader.readUnsignedInt(data, 22);
        this.totalSize = EmfMetafileReader.readUnsignedInt(data, 30);
        // Everything after byte 34 becomes the payload, so a 40-byte input yields 6 payload bytes.
        this.payload = new byte[data.length - 34];
        System.arraycopy(data, 34, this.payload, 0, this.payload.length);
    }

    // 1128680791 is the "WMFC" comment identifier
    public static boolean isEscapeHeader(byte[] data) {
        // The length must be more than four, so a bare 4-byte array returns false even when it
        // holds the identifier.
        return data.length > 4 && EmfMetafileReader.readUnsignedInt(data, 0) == 1128680791L;
    }

    public final boolean isValid() {
        if (this.magic != 1128680791L) {
            return false;
        }
        if (this.version != 1) {
            return false;
        }
        if (this.resolution != 65536L) {
            return false;
        }
        if (this.reserved != 0) {
            return false;
        }
        // Declared sizes above 8192 are rejected before they are compared with the actual payload
        // length.
        if (this.dataSize > 8192) {
            return false;
        }
        return this.dataSize == ((long) this.payload.length);
    }
}
