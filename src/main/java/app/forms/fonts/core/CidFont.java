/*
 * Contract for a CidFont: glyph and CID counts, metrics lookups, codec, operation and table
 * source, font and encoding names, and writing to an OutputStream.
 */
package app.forms.fonts.core;

import java.io.OutputStream;

public interface CidFont {

    int glyphCount();

    int getCidCount();

    void writeTo(OutputStream outputStream);

    double getDouble(String key, double defaultValue);

    NumericFunction getMetrics();

    GlyphMetrics getGlyphMetrics(ValueNode code);

    Codec getCodec();

    Operation getOperation();

    FontTableSource getTableSource();

    String getFontName();

    String getEncodingName();
}
