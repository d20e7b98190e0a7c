/*
 * Reads glyph records and the extra left side bearings that follow them, then serves a record for
 * any index, building one for indices past the stored glyphs.
 */
package app.forms.document.text.fonts.opentype;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.base.fonts.ByteReader;

/// Represents GlyphTable.
/// Pulled from opentype font

public class GlyphTable {

    public GlyphTable(ByteReader input, int glyphCount, int metricsCount) {

        glyphs = new Slot[glyphCount];

        for (int i = 0; i < glyphs.length; i++) {
            glyphs[i] = new Slot(input);
        }

        // Clamped so a metricsCount below glyphCount gives an empty array instead of a negative
        // size.
        leftSideBearings = new short[Math.max(0, metricsCount - glyphCount)];

        for (int i = 0; i < leftSideBearings.length; i++) {
            leftSideBearings[i] = input.readShort();
        }
    }

    public final Slot getGlyph(int index) {

        if (index < glyphs.length) {
            return glyphs[index];
        }

        // Past the end, the new record reuses the last stored glyph's index with a bearing from
        // the extra list; with 10 glyphs and 3 bearings, index 11 takes leftSideBearings[1] and
        // index 15 gets 0.
        Slot last = glyphs[glyphs.length - 1].duplicate();
        int shift = index - glyphs.length;

        short lsc = (shift < leftSideBearings.length) ?

                leftSideBearings[index - glyphs.length] : 0;

        return new Slot(last.index, lsc);
    }

    public Slot[] glyphs;
    public short[] leftSideBearings;

    static {
        // Runs once at class initialization, registering GlyphFactory for Slot conversions.
        Conversions.registerConverter(Slot.class, new GlyphFactory());
    }
}
