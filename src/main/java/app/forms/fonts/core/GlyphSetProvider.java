package app.forms.fonts.core;

import app.forms.runtime.core.system.ValueSupplier;

public
class
        GlyphSetProvider implements ValueSupplier
{
    /**
     * Holds one glyph set created with the provider and always returns that same instance.
     */
    GlyphSetProvider() { }

    public GlyphSet getGlyphSet() {
        return glyphSet;
    }
    private GlyphSet glyphSet = new GlyphSet();
}
