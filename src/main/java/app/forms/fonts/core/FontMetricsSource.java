package app.forms.fonts.core;

import java.io.OutputStream;

/**
 * A font as a document uses it: its names, its kind, and its program to save.
 */
public interface FontMetricsSource {
    /** The operation (drawing state) the font was read for. */
    Operation getOperation();

    /** The family name, e.g. "Arial". */
    String getFamilyName();

    /** The font's name as the document gives it, e.g. "Arial,Bold". */
    String getFontName();

    /** The base font name (BaseFont), without a subset prefix. */
    String getBaseFontName();

    /** The font subtype, e.g. "Type1", "TrueType", "Type0". */
    String getSubtype();

    /** The kind of font program, as a number. */
    int getFontType();

    /** Writes the font program to the stream. */
    void saveTo(OutputStream stream);
}
