/*
 * Immutable record pairing a char with three ints; GlyphMapper reads value as the raw glyph index
 * and treats a category of zero as unmapped outside two script ranges.
 */
package app.forms.core.rendering.base.fonts;

public class CharProperty {
    private final char codePoint;
    private final int value;
    private final int category;
    private final int flags;

    public CharProperty(char c, int i, int i2, int i3) {
        this.codePoint = c;
        this.value = i;
        this.category = i2;
        this.flags = i3;
    }

    public int getCategory() {
        return this.category;
    }

    public char getCodePoint() {
        return this.codePoint;
    }

    public int getValue() {
        return this.value;
    }
}
