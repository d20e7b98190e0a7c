/*
 * Precomputes the running advance of every character from a primary and an optional fallback font,
 * then answers break and width queries from that array alone. Each character is measured with the
 * fallback font when it has a glyph there, else with the primary font, else with a default
 * advance. The break search scans the array linearly, and a width is the difference of two
 * entries.
 */
package app.forms.engine.core.base.text;

import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.document.text.fonts.opentype.CharTrie;
import app.forms.document.text.fonts.opentype.CmapSegment;
import app.forms.document.text.fonts.opentype.FontInfo;
import app.forms.core.drawing.impl.fonts.FontFallback;

public class StyledLineMeasurer implements LineMeasurer {
    private final String text;
    private final RunStyle primaryStyle;
    private final RunStyle fallbackStyle;
    /**
     * Length is text length plus one; offsets[0] keeps its default of 0.
     */
    private final float[] offsets;

    public StyledLineMeasurer(String text, FontSpec primary, FontSpec fallback) {
        this.text = text;
        this.primaryStyle = new RunStyle(primary);
        this.fallbackStyle = fallback != null ? new RunStyle(fallback) : null;
        int n = text.length();
        offsets = new float[n + 1];
        // offsets[i] holds the summed advance of the first i characters
        float curPos = 0;
        // The update step first moves cur on and then stores the total, so the sum that includes
        // character cur - 1 lands in offsets[cur].
        for (int cur = 0; cur < n; cur++, offsets[cur] = curPos) {
            char c = text.charAt(cur);
            float advance;
            CmapSegment glyph;
            // Tabs and ignorable format characters take no width.
            if (c == '\t' || Character.isIdentifierIgnorable(c)) {
                advance = 0;
            } else if (fallbackStyle != null && fallbackStyle.fontInfo != null
                    && (glyph = fallbackStyle.fontInfo.lookup(c)) != null) {
                advance = glyphAdvance(fallbackStyle.fontSize, fallbackStyle.ascent, glyph);
            } else if (primaryStyle.fontInfo != null && (glyph = primaryStyle.fontInfo.lookup(c)) != null) {
                advance = glyphAdvance(primaryStyle.fontSize, primaryStyle.ascent, glyph);
            } else {
                // No font has a glyph here, so the default advance is used: the fallback style's
                // if there is one, else the primary's.
                advance = fallbackStyle != null ? fallbackStyle.advance : primaryStyle.advance;
            }
            curPos += advance;
        }
    }

    /**
     * Per-font metrics read once: size, ascent, the char lookup trie and a default advance taken
     * from the trie's root segment.
     */
    final class RunStyle {
        private final float fontSize;
        private final float ascent;
        private final CharTrie fontInfo;
        private final float advance;

        public RunStyle(FontSpec font) {
            this.fontSize = font.getFont().getSize2D();
            FontInfo info = font.getFontFamily().getCharInfo(font.getStyle());
            this.ascent = info.getAscent();
            this.fontInfo = info.getCharTrie();
            // A font without a char trie has no root segment, so its default advance is zero.
            this.advance = fontInfo != null ? glyphAdvance(fontSize, this.ascent, fontInfo.getRoot()) : 0;
        }
    }

    private static float glyphAdvance(float fontSize, float ascent, CmapSegment gInfo) {
        return FontFallback.scaleByRatio(fontSize, ascent, gInfo.getLastGlyph());
    }

    @Override
    public int getLineBreakIndex(int start, float maxAdvance) {
        // Returns the first index whose character makes the line overflow, or text length when
        // everything fits: with offsets 0, 5, 10, 15, start 0 and maxAdvance 12, index 2 comes
        // back because 15 > 12. If the first character alone is too wide, start itself is
        // returned.
        float lineStart = offsets[start];
        int idx;
        int n = idx = text.length();
        for (int i = start; i < n; i++) {
            if (offsets[i + 1] - lineStart > maxAdvance) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    @Override
    public float getAdvanceBetween(int start, int end) {
        // Both indices must lie in 0..text length; no text is read, so this takes constant time.
        return offsets[end] - offsets[start];
    }
}
