/*
 * Maps one contiguous run of character codes to glyph ids: read loads a start code, a count and
 * that many glyph words, getGlyph looks a code up by its distance from start, and buildGlyphMap
 * walks the run to fill a CharTrie.
 */
package app.forms.engine.text.core.cmap;

import app.forms.document.text.fonts.opentype.CharTrie;
import app.forms.document.text.fonts.opentype.CmapSegment;
import app.forms.document.text.fonts.opentype.CmapTable;
import app.forms.document.text.fonts.opentype.GlyphTable;
import app.forms.document.text.fonts.opentype.Slot;
import app.forms.document.text.fonts.opentype.Tag;
import app.forms.core.internal.base.fonts.ByteReader;

public class RangeMap extends CmapSubtable {
    private long start;
    /**
     * Glyph words for codes from start onward, capped at 0x10000 entries.
     */
    private int[] values;
    private long count;

    public RangeMap(int platformId, int encodingId, Tag table) {
        super(platformId, encodingId, table);
    }

    @Override
    public CharTrie buildGlyphMap(GlyphTable glyph) {
        boolean isSymbol = ((CmapTable) getTable()).hasWindowsCmap();
        CharTrie cmap = new CharTrie(isSymbol);
        // The bound is inclusive, so code start+count is visited too, but getGlyph returns 0 for
        // it; for example start 0x20 and count 3 visit 0x20 to 0x23 and record at most three
        // pairs.
        for (char code = (char) start;
             code <= ((start & 0xffffffffL) + (count & 0xffffffffL) & 0xffffffffL); code++) {
            int gid = getGlyph(code);

            if (gid != 0) {
                Slot slot = glyph.getGlyph(gid).duplicate();
                CmapSegment pair = new CmapSegment(code, gid, slot.index & 0xffff, slot.depth);
                cmap.insert(pair);
                if (pair.getFirstGlyph() == 0) {
                    cmap.setRoot(pair);
                }
            }
            // Stops at 0xFFFF because code++ would wrap to 0 and loop again.
            if (code == Character.MAX_VALUE) {
                break;
            }
        }
        return cmap;
    }

    @Override
    public void read(ByteReader reader) {
        reader.readLong(); // skip two header fields
        reader.readLong();

        this.start = reader.readLong();
        this.count = reader.readLong();

        long total = count & 0xffffffffL;
        values = new int[(int) Math.min(total, 0x10000L)];

        // All count words are consumed even past the cap, so the reader sits after the array when
        // super.read runs.
        for (long i = 0; i < total; i++) {
            int value = reader.readUnsignedShort();
            if (i < values.length) {
                this.values[(int) i] = value;
            }
        }
        super.read(reader);
    }

    @Override
    public int getGlyph(char code) {
        long code2 = code;

        // Codes outside start to start+count-1, or beyond the kept words, yield 0.
        if (code2 >= (start & 0xffffffffL) && code2 < ((start & 0xffffffffL) + (count & 0xffffffffL) & 0xffffffffL)
                && code2 - (start & 0xffffffffL) < values.length) {
            return values[(int) (code2 - (start & 0xffffffffL))] & 0xffff;
        }
        return 0;
    }
}
