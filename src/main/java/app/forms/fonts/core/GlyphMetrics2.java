/*
 * Supplies metrics for an SfntFont through the RawFilter interface. The bounding box and font
 * matrix come from the path of the font's default font. Widths use the inherited lookup first and
 * fall back to the glyph's scale. Units per em is derived once from the matrix and cached.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.IntFormatter;

public class GlyphMetrics2 extends RawFilter {
    GlyphMetrics2(SfntFont sfntFont) {
        this.font = sfntFont;
    }

    @Override
    public double getWidth(ValueNode key) {
        double width = super.getWidth(key);
        // A zero width counts as missing, so even a true zero-width glyph triggers the glyph
        // lookup; a null glyph keeps the width at zero.
        if (width == 0.0d) {
            GlyphMetrics glyph = this.font.getGlyphByCode(key);
            if (glyph != null) {
                width = glyph.getScale();
            }
        }
        return width;
    }

    @Override
    public BoundingBox getDomain() {
        return this.font.getDefaultFont().getPath().fontBBox;
    }

    public AffineTransform2 getFontMatrix() {
        if (this.font.getDefaultFont().getPath().transform != null) {
            return this.font.getDefaultFont().getPath().transform;
        }
        return CharStringState.fontMatrix;
    }

    @Override
    public long getUnitsPerEm() {
        // Lazily computed under cacheLock as the truncated inverse of the matrix's first
        // component, for example a = 0.001 gives 1000.
        if (this.unitsPerEm == 0) {
            synchronized (this.cacheLock) {
                if (this.unitsPerEm == 0) {
                    this.unitsPerEm = (long) (1.0d / getFontMatrix().getA());
                }
            }
        }
        return this.unitsPerEm;
    }

    @Override
    final int getGlyphIndex(ValueNode key) {
        // Numeric keys give their value as the index; any other key falls back to its hashCode.
        NumberValue number = Coercions.castOrNull(key, NumberValue.class);
        if (number != null) {
            return IntFormatter.identity(number.getValue());
        }
        return key.hashCode();
    }

    @Override
    public double getMatrixX() {
        return getDomain().lly;
    }

    @Override
    public double getMatrixY() {
        return getDomain().ury;
    }

    private Object cacheLock = new Object();
    private SfntFont font;
    private long unitsPerEm;
}
