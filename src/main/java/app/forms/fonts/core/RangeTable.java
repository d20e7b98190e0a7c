package app.forms.fonts.core;

/**
 * cmap subtable format 12 (segmented coverage): groups of consecutive character codes that map
 * to consecutive glyph ids, each group a start code, an end code (inclusive) and the glyph id of
 * its start code.
 */
public class RangeTable extends CodePageMapper {
    RangeTable(int platformId, int encodingId, CmapTableSet cmapTableSet) {
        super(platformId, encodingId, cmapTableSet);
    }

    /**
     * The glyph id of the character, or 0 when no group holds it. For example, a group 0x41 to
     * 0x5A starting at glyph 36 gives 'C' glyph 38.
     */
    @Override
    public int getCodeLength(char c) {
        // A char holds at most 0xFFFF, so group codes above that are never matched here.
        long code = (long) c;
        // A linear scan; when groups overlap, the first one holding the code wins.
        for (int i = 0; i < this.startCodes.length; i++) {
            if (code >= this.startCodes[i] && code <= this.endCodes[i]) {
                return (int) (this.startGlyphIds[i] + (code - this.startCodes[i]));
            }
        }
        return 0;
    }

    @Override
    final void readTable(FontDataInput fontDataInput) {
        // The length and language fields are not needed.
        fontDataInput.readUnsignedInt();
        fontDataInput.readUnsignedInt();
        // A count of 0 leaves no groups, and every character then maps to glyph 0.
        int groupCount = (int) fontDataInput.readUnsignedInt();
        this.startCodes = new long[groupCount];
        this.endCodes = new long[groupCount];
        this.startGlyphIds = new long[groupCount];
        for (int i = 0; i < groupCount; i++) {
            this.startCodes[i] = fontDataInput.readUnsignedInt();
            this.endCodes[i] = fontDataInput.readUnsignedInt();
            this.startGlyphIds[i] = fontDataInput.readUnsignedInt();
        }
        super.readTable(fontDataInput);
    }

    /**
     * Empty until readTable runs, so the lookup gives 0 for every character until then.
     */
    private long[] startCodes = new long[0];
    private long[] endCodes = new long[0];
    private long[] startGlyphIds = new long[0];
}
