/*
 * Parses a segment-based character-to-glyph subtable into parallel per-segment arrays plus a
 * trailing glyph id array, and resolves characters against them. Until read runs, segCount is 0,
 * so getGlyph returns 0 and buildGlyphMap returns an empty trie. buildGlyphMap walks every code in
 * every segment and resolves it through getGlyph. It then copies the matching slot from the glyph
 * table and inserts the result into a CharTrie.
 */
package app.forms.engine.text.core.cmap;

import app.forms.document.text.fonts.opentype.CharTrie;
import app.forms.document.text.fonts.opentype.CmapSegment;
import app.forms.document.text.fonts.opentype.CmapTable;
import app.forms.document.text.fonts.opentype.GlyphTable;
import app.forms.document.text.fonts.opentype.Slot;
import app.forms.document.text.fonts.opentype.Tag;
import app.forms.core.internal.base.fonts.ByteReader;

public class CmapFormat4 extends CmapSubtable {
    public int searchRange;

    private int[] endCodes;
    private int segCount;
    private int[] glyphIdArray;
    public int entrySelector;
    private int[] idRangeOffsets;
    private int[] idDelta;
    public int rangeShift;
    private int[] startCodes;
    private int language;

    private java.util.Map<Character, Integer> glyphs = new java.util.HashMap<>();

    public CmapFormat4(int platformId, int encodingId, Tag table) {
        super(platformId, encodingId, table);
    }

    @Override
    public CharTrie buildGlyphMap(GlyphTable glyphTable) {
        CharTrie result = new CharTrie(((CmapTable) getTable()).hasWindowsCmap());

        for (int i = 0; i < segCount; i++) {
            for (int c = startCodes[i]; c <= endCodes[i]; c++) {
                int glyph;
                // Code 0xFFFF is never looked up and always maps to glyph 0.
                if (c < 0xFFFF)
                    glyph = getGlyph((char) c);
                else
                    glyph = 0;
                Slot slot = glyphTable.getGlyph(glyph).duplicate();
                CmapSegment node = new CmapSegment((char) c, glyph, 0xFFFF & slot.index, slot.depth);
                result.insert(node);
                if (node.getFirstGlyph() == 0)
                    result.setRoot(node);
            }
        }
        return result;
    }

    @Override
    public void read(ByteReader input) {
        int length = input.readUnsignedShort();
        language = input.readUnsignedShort() & 0xFFFF;

        // The stored field holds twice the segment count, so a value of 10 gives 5 segments.
        segCount = (input.readUnsignedShort() & 0xFFFF) / 2 & 0xFFFF;
        searchRange = input.readUnsignedShort() & 0xFFFF;
        entrySelector = input.readUnsignedShort() & 0xFFFF;
        rangeShift = input.readUnsignedShort() & 0xFFFF;

        endCodes = new int[segCount];
        for (int i = 0; i < endCodes.length; i++)
            endCodes[i] = input.readUnsignedShort() & 0xFFFF;

        // reserved padding between the end and start codes
        input.readUnsignedShort();

        startCodes = new int[segCount];
        idDelta = new int[segCount];
        idRangeOffsets = new int[segCount];

        for (int i = 0; i < startCodes.length; i++)
            startCodes[i] = input.readUnsignedShort() & 0xFFFF;
        for (int i = 0; i < idDelta.length; i++)
            idDelta[i] = input.readUnsignedShort() & 0xFFFF;

        for (int i = 0; i < idRangeOffsets.length; i++)
            idRangeOffsets[i] = input.readUnsignedShort() & 0xFFFF;

        // The fixed part is 16 bytes of header fields plus 8 bytes per segment for the four
        // arrays, and the rest of the length holds 2-byte glyph ids. Example: a length of 56 with
        // 4 segments leaves (56 - 48) / 2 = 4 ids. A length too small for the arrays yields 0
        // rather than a negative size.
        int glyphCount = Math.max(0, ((length & 0xFFFF) - (8 * segCount + 16)) / 2);
        glyphIdArray = new int[glyphCount];

        for (int i = 0; i < glyphIdArray.length; i++)
            glyphIdArray[i] = input.readUnsignedShort() & 0xFFFF;

        super.read(input);
    }

    /**
     * Example with an offset: with segCount 4, segment i = 2, an idRangeOffsets value of 8 and c
     * one past the start, the index is 8/2 + 1 - (4 - 2) = 3. A zero entry at that index stays 0,
     * and any other entry is shifted by idDelta.
     */
    public int getGlyph(char c) {
        for (int i = 0; i < segCount; i++) {
            // Segments are scanned in order. A character below the start of the first segment
            // whose end code covers it lies in a gap and maps to 0.
            if (c <= endCodes[i] && startCodes[i] <= c) {
                // Example without an offset: idDelta 65500 and c = 100 give 65600 % 65536 = 64.
                if (idRangeOffsets[i] <= 0)
                    return (idDelta[i] + c) % 65536;
                else {
                    // the range offset is counted from its own slot, so the
                    // remaining segments are subtracted to index the glyph id array
                    int index = idRangeOffsets[i] / 2 + (c - startCodes[i]) - (segCount - i);

                    // indices outside the glyph id array fall through to the next segment
                    if (index >= 0 && index < glyphIdArray.length)
                        return glyphIdArray[index] == 0 ? 0 : (glyphIdArray[index] + idDelta[i]) % 65536;
                }
            } else if (c <= endCodes[i])
                return 0;
        }
        return 0;
    }


}
