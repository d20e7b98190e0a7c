/*
 * Supplies one GlyphSet: getGlyphSet returns the held set itself, so callers edit it in place, and
 * deepClone fills a fresh provider with each point's copy() result in the same order.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.ValueSupplier;

public
class
        GlyphSetProvider implements ValueSupplier
{
    GlyphSetProvider() { }

    public GlyphSet getGlyphSet() {
        return glyphSet;
    }
    private GlyphSet glyphSet = new GlyphSet();

    /** A provider whose glyph set holds copies of this one's points. */
    @Override
    public Object deepClone() {
        GlyphSetProvider copy = new GlyphSetProvider();
        for (int i = 0; i < this.glyphSet.size(); i++) {
            copy.glyphSet.add(this.glyphSet.get(i).copy());
        }
        return copy;
    }
}
