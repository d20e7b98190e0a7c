/*
 * Holds a cmap platform and encoding id pair with a table tag, and turns single chars into the
 * byte form that pair expects. The pair (3, 4) gets Big5 bytes, converted from the char's
 * Unicode-encoded bytes; any other pair gets the char's 16-bit value as two bytes.
 */
package app.forms.engine.text.core.cmap;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.document.text.fonts.opentype.CharTrie;
import app.forms.document.text.fonts.opentype.GlyphTable;
import app.forms.document.text.fonts.opentype.Tag;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.core.internal.base.fonts.ByteReader;

public class CmapSubtable { // there are many cmap subtables, but they are
    // really common code...
    private int platformId;
    private int encodingId;
    private Tag table;

    public CmapSubtable(int platformId, int encodingId, Tag table) {
        this(table);

        this.platformId = platformId;
        this.encodingId = encodingId;
    }

    /**
     * With this constructor both ids stay 0, so encodeChar takes the two-byte path.
     */
    public CmapSubtable(Tag table) {
        this.table = table;
    }

    public final byte[] encodeChar(char compatCh) {
        // Masking with 0xFFFF compares the ids as unsigned 16-bit values.
        if ((platformId & 0xFFFF) == 3 && (encodingId & 0xFFFF) == 4) // Windows Big5
        {
            Encoding big5 = Encoding.getEncodingByName("big5");
            byte[] unicode = Encoding.getUnicodeEncoding().encodeChars(new char[]{compatCh});
            return Encoding.convert(Encoding.getUnicodeEncoding(), big5, unicode);
        }

        return ByteConverter.shortToBytes((short) compatCh);
    }

    public CharTrie buildGlyphMap(GlyphTable glyphTable) {
        return null;
    }

    public void read(ByteReader input) {}

    /** The glyph index of c; 0, the missing glyph, in a subtable that maps nothing. */
    public int getGlyph(char c) {
        return 0;
    }

    public final int getPlatformId() {
        return platformId;
    }

    public final Tag getTable() {
        return table;
    }

    /**
     * False only for the (3, 4) pair, the same test that picks the Big5 branch in encodeChar.
     */
    public final boolean isNotSymbol() {
        return (platformId & 0xFFFF) != 3 || (encodingId & 0xFFFF) != 4;
    }

    public final int getEncodingId() {
        return encodingId;
    }


}
