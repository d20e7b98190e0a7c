/*
 * Immutable value pairing a character with a first and last glyph number and a glyph offset, all
 * fixed at construction; the getters expose the character and both glyph bounds.
 */
package app.forms.document.text.fonts.opentype;

/// CmapSegment.
public class CmapSegment {
    public CmapSegment(char symbol, int firstGlyph, int lastGlyph, int glyphOffset) {
        this.symbol = symbol;
        this.firstGlyph = firstGlyph;
        this.lastGlyph = lastGlyph;
        this.glyphOffset = glyphOffset;
    }

    public final int getLastGlyph() {
        return lastGlyph;
    }

    public final char getSymbol() {
        return symbol;
    }

    public final int getFirstGlyph() {
        return firstGlyph;
    }

    private final char symbol;
    private final int firstGlyph;
    private final int lastGlyph;
    private final int glyphOffset;
}
