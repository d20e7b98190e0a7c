/*
 * Parses a subtable that maps one contiguous run of character codes, starting at firstCode,
 * straight onto an array of glyph ids, and builds a CharTrie from that array. Until read runs,
 * both counts are 0, so every lookup returns 0 without touching the array.
 */
package app.forms.engine.text.core.cmap;

import app.forms.document.text.fonts.opentype.CharTrie;
import app.forms.document.text.fonts.opentype.CmapSegment;
import app.forms.document.text.fonts.opentype.CmapTable;
import app.forms.document.text.fonts.opentype.GlyphTable;
import app.forms.document.text.fonts.opentype.Slot;
import app.forms.document.text.fonts.opentype.Tag;
import app.forms.core.internal.base.fonts.ByteReader;

public class CmapFormat6 extends CmapSubtable {
    private int firstCode;
    private int entryCount;
    private int[] glyphIdArray;

    public CmapFormat6(int platformId, int encodingId, Tag table) {
        super(platformId, encodingId, table);
    }

    @Override
    public CharTrie buildGlyphMap(GlyphTable glyphTable) {
        CharTrie result = new CharTrie(((CmapTable) getTable()).hasWindowsCmap());
        // The bound is inclusive, so the last code equals firstCode + entryCount. getGlyph maps
        // that code to 0 and the loop skips it. Codes mapped to glyph 0 are never inserted.
        for (int c = firstCode & 0xFFFF; c <= ((firstCode & 0xFFFF) + (entryCount & 0xFFFF)); ++c) {
            int glyph = getGlyph((char) c);
            if (glyph == 0)
                continue;

            Slot slot = glyphTable.getGlyph(glyph).duplicate();
            CmapSegment node = new CmapSegment((char) c, glyph, 0xFFFF & slot.index, slot.depth);
            result.insert(node);
            if (node.getFirstGlyph() == 0)
                result.setRoot(node);
        }
        return result;
    }

    @Override
    public void read(ByteReader input) {
        // skip the length and language fields
        input.readUnsignedShort();
        input.readUnsignedShort();

        firstCode = input.readUnsignedShort();
        entryCount = input.readUnsignedShort();

        glyphIdArray = new int[entryCount & 0xFFFF];
        for (int i = 0; i < (entryCount & 0xFFFF); ++i)
            glyphIdArray[i] = input.readUnsignedShort();

        super.read(input);
    }

    /**
     * Example: firstCode 32 and entryCount 3 cover codes 32 to 34, so c = 33 reads glyphIdArray[1]
     * and c = 35 returns 0.
     */
    public int getGlyph(char c) {
        if (c < (firstCode & 0xFFFF) || c >= (firstCode & 0xFFFF) + (entryCount & 0xFFFF))
            return 0;

        return glyphIdArray[c - (firstCode & 0xFFFF)] & 0xFFFF;
    }


}
