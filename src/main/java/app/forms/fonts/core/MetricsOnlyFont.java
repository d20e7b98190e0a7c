package app.forms.fonts.core;

/**
 * A Type 1 font known from its metrics alone (an AFM or PFM file without the font program): it
 * gives names, widths and the font box, and has no glyph outlines.
 */
class MetricsOnlyFont extends FontRecord
{
    MetricsOnlyFont(Operation fontFile)
    {
        super(fontFile);
    }

    /** The AFM FontName. */
    @Override
    public String getFontName()
    {
        return ((LayoutMetrics) this.getMetrics()).getFontName();
    }

    /** The AFM FamilyName. */
    @Override
    public String getFamilyName()
    {
        return ((LayoutMetrics) this.getMetrics()).getFamilyName();
    }
}
