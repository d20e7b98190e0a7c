/*
 * Parses a block that starts with a logical-font structure: five ints, eight single bytes and a
 * 32-character face name. Name strings of 16-bit characters follow, plus device details when the
 * buffer is short. parse fills the fields and returns the bytes consumed. The branch depends on
 * how many bytes remain from the offset, not on any field in the data.
 */
package app.forms.graphics.metafile;

final class MetafileHeader {
    String deviceName;
    String alternateName;
    String description;
    CacheKey logFont;
    byte[] reserved;
    int pixelFormat;
    int xResolution;
    int yResolution;
    int colorDepth;
    int features;

    public MetafileHeader() {}

    /**
     * Reads length 16-bit values from offset and keeps those before the first zero, so length 4
     * holding 'A', 'B', 0, 'C' yields "AB". Without a zero the full length is kept. The caller
     * advances its cursor by 2 × length whatever the result.
     */
    private static String readString(byte[] buffer, int offset, int length) {
        char[] chars = new char[length];
        int cursor = offset;
        for (int i = 0; i < length; i++) {
            chars[i] = (char) EmfMetafileReader.readShort(buffer, cursor);
            cursor += 2;
        }
        int nullTerminator = 0;
        while (nullTerminator < length && chars[nullTerminator] != 0) {
            nullTerminator++;
        }
        if (nullTerminator < length) {
            char[] trimmed = new char[nullTerminator];
            System.arraycopy(chars, 0, trimmed, 0, nullTerminator);
            chars = trimmed;
        }
        return new String(chars);
    }

    /**
     * The font part takes 92 bytes (20 + 8 + 64). The short branch then takes 228 more, 320 in
     * all, and the long branch takes 256 more, 348 in all.
     */
    final int parse(byte[] buffer, int offset) {
        int cursor = offset;
        this.logFont = new CacheKey();
        this.logFont.top = EmfMetafileReader.readInt(buffer, cursor);
        cursor += 4;
        this.logFont.width = EmfMetafileReader.readInt(buffer, cursor);
        cursor += 4;
        this.logFont.left = EmfMetafileReader.readInt(buffer, cursor);
        cursor += 4;
        this.logFont.size = EmfMetafileReader.readInt(buffer, cursor);
        cursor += 4;
        this.logFont.fontWeight = EmfMetafileReader.readInt(buffer, cursor);
        cursor += 4;
        this.logFont.align = buffer[cursor];
        cursor++;
        this.logFont.strike = buffer[cursor];
        cursor++;
        this.logFont.weight = buffer[cursor];
        cursor++;
        this.logFont.underline = buffer[cursor];
        cursor++;
        this.logFont.shadow = buffer[cursor];
        cursor++;
        this.logFont.flags = buffer[cursor];
        cursor++;
        this.logFont.italic = buffer[cursor];
        cursor++;
        this.logFont.kerning = buffer[cursor];
        cursor++;

        // The face name always consumes 64 bytes, even when a zero ends it early.
        char[] face = new char[32];
        int i = 0;
        while (i < 32) {
            face[i] = (char) EmfMetafileReader.readShort(buffer, cursor);
            i++;
            cursor += 2;
        }
        int index = 0;
        while (index < 32 && face[index] != 0) {
            index++;
        }
        if (index < 32) {
            char[] faceName = new char[index];
            System.arraycopy(face, 0, faceName, 0, index);
            face = faceName;
        }
        this.logFont.text = new String(face);
        cursor = cursor - offset + offset;

        // Allocated in both branches but filled only in the short branch, so after a long parse it
        // holds zeros.
        this.reserved = new byte[10];

        // Short buffers carry the device details, longer ones a third name instead
        if (buffer.length - offset <= 320) {
            // Cleared so that a header reused after a long parse does not keep that parse's third
            // name.
            this.alternateName = null;
            this.description = readString(buffer, cursor, 64);
            cursor += 128;
            this.deviceName = readString(buffer, cursor, 32);
            cursor += 64;
            this.xResolution = EmfMetafileReader.readInt(buffer, cursor);
            cursor += 4;
            this.features = EmfMetafileReader.readInt(buffer, cursor);
            cursor += 4;

            this.colorDepth = EmfMetafileReader.readInt(buffer, cursor);
            // Advances 8 bytes, so four bytes after the colour depth are skipped and not stored.
            cursor += 8;
            this.yResolution = EmfMetafileReader.readInt(buffer, cursor);
            cursor += 4;
            this.pixelFormat = EmfMetafileReader.readInt(buffer, cursor);
            cursor += 4;

            for (int j = 0; j < 10; j++) {
                this.reserved[j] = buffer[cursor];
                cursor++;
            }
            // Skips two trailing bytes, which brings this branch to exactly 320 bytes past the
            // offset.
            cursor += 2;
            return cursor - offset;
        }
        this.description = readString(buffer, cursor, 64);
        cursor += 128;
        this.deviceName = readString(buffer, cursor, 32);
        cursor += 64;
        this.alternateName = readString(buffer, cursor, 32);
        cursor += 64;
        return cursor - offset;
    }
}
