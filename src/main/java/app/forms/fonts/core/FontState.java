/*
 * Groups a glyph collection, a version that starts at DoublePoint.LOWEST, and a table set from
 * TrueTypeFont.create(); only the version can be replaced afterwards.
 */
package app.forms.fonts.core;

final class FontState
{

    private GlyphCollection glyphs;
    private DoublePoint version;

    public FontState()
    {
        this.glyphs = new GlyphCollection();
        this.version = DoublePoint.LOWEST;
        this.tables = TrueTypeFont.create();
    }
    private TrueTypeFont tables;

    final TrueTypeFont getTables()
    {
        return tables;
    }

    public final void setVersion(DoublePoint value)
    {
        version = value;
    }

    public final DoublePoint getVersion()
    {
        return version;
    }

    public final GlyphCollection getGlyphs()
    {
        return glyphs;
    }
}
