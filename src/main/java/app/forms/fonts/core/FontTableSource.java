/*
 * A FontMetricsSource that also supplies a GlyphList and its Font2.
 */
package app.forms.fonts.core;

public interface FontTableSource extends FontMetricsSource
{
    GlyphList getGlyphList();
    
    Font2 getFont();
}
