/*
 * Measures text for one FontInfo at a given size and exposes ascent, descent and leading, each
 * scaled to that size once in the constructor. Mode 1 passes text straight to the font's measuring
 * methods. Any other mode splits the text with WordIterator and sums per-run widths, measuring
 * runs that CharCategory.isLower accepts as their uppercase form scaled by spaceFactor.
 */
package app.forms.lib.common.graphics.core.drawing;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.rendering.base.fonts.FontInfo;
import app.forms.lib.common.graphics.core.fonts.FontUtils;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class FontMetrics2 {

    private FontInfo font;

    private float size;

    private int style;

    private float ascent;

    private float descent;

    private float leading;

    private int mode;

    private float spaceFactor;

    public FontMetrics2(float size, int style, FontInfo font) {
        this(size, style, font, 1);
    }

    public FontMetrics2(float size, int style, FontInfo font, int mode) {
        if (font == null) {
            throw new ArgumentNullException("trueTypeFont");
        }
        this.font = font;
        this.size = size;
        this.style = style;
        this.ascent = (font.scaleWidth(font.getAdvance(), size));
        this.descent = (font.scaleWidth(font.getFlags(), size));
        this.leading = (font.scaleWidth(font.getLineGap(), size));
        this.mode = mode;
        // spaceFactor is set only here; for a mode other than 1 or 2 it stays 0.0, so lowercase
        // runs then add no width.
        if (mode == 2) {
            // scale for segments that are measured in upper case
            float capHeight = FontUtils.getCapHeight(font) * 1000;
            float xHeight = FontUtils.getXHeight(font) * 1000;
            // The factors of 1000 cancel: with cap height 0.7 and x-height 0.5 this gives (500 +
            // 50) / 700, about 0.786.
            spaceFactor = (xHeight + 0.1F * xHeight) / capHeight;
        }
    }

    public FontInfo getFont() {
        return font;
    }

    public float getWidth(String text) {
        if (mode == 1) {
            return font.measureText(text, size);
        }
        else {
            return getRangeWidth(text, 0, text.length());
        }
    }

    public int getMode() {
        return mode;
    }

    public float getRangeWidth(String text, int start, int end) {
        if (mode == 1) {
            return font.measureTextRange(text, start, end, size);
        }
        else {
            float result = 0.0F;
            // Example: "Abc" splits into "A", measured as is, and "bc", measured as "BC" times
            // spaceFactor.
            WordIterator wi = new WordIterator(StringUtils2.substringRange(text, start, end));
            while (wi.hasNext()) {
                WordIterator.WordSegment ws = wi.getSegment();
                if (!ws.isWhitespace()) {
                    result += 1000 * font.measureText(ws.getText(), size);
                } else {
                    result += font.measureText(StringUtils2.toUpperInvariant(ws.getText()), size) * 1000 * spaceFactor;
                }
            }
            // Each term was multiplied by 1000, so dividing here returns the plain sum of the run
            // widths.
            return result / 1000.0f;
        }
    }

    public float getSize() {
        return size;
    }

    public float getDescent() {
        return descent;
    }

    /**
     * Only widths follow a new size; ascent, descent and leading keep the values scaled at
     * construction.
     */
    public void setSize(float value) {
        size = value;
    }

    public FloatSize createLayout(String text) {
        return new FloatSize(getWidth(text), getHeight());
    }

    public float getAscent() {
        return ascent;
    }

    public float getSpaceFactor() {
        return spaceFactor;
    }

    /**
     * Bit 0x1 of style marks bold and bit 0x2 italic.
     */
    public boolean isBold() {
        return (style & 0x1) != 0;
    }

    public int getStyle() {
        return style;
    }

    public String getFontName() {
        return (font.getTag());
    }

    /**
     * Leading is not included.
     */
    public float getHeight() {
        return ascent + descent;
    }

    public boolean isItalic() {
        return (style & 0x2) != 0;
    }

}
