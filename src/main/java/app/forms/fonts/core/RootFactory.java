/*
 * Each call builds a new empty GlyphSetProvider; GlyphMetrics.getPath calls it once per source.
 */
package app.forms.fonts.core;

class RootFactory {
    public GlyphSetProvider createRoot() {
        return new GlyphSetProvider();
    }
}
