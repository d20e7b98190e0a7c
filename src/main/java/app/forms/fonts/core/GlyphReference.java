package app.forms.fonts.core;

/**
 * A glyph that stands for another glyph of the font: it has no outline of its own, and who
 * copies it copies the target (TrueTypeFontLoader follows it before adding the glyph).
 */
final class GlyphReference extends GlyphMetrics {
    private final GlyphMetrics target;

    GlyphReference(GlyphMetrics target) {
        this.target = target;
    }

    GlyphMetrics getTarget() {
        return target;
    }
}
