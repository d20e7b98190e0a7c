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

    /**
     * The face's style bits, read from its name: 1 for a regular face, 2 for bold, 4 for italic
     * (bold italic gives 6).
     */
    default int getFlags() {
        // A null name counts as empty and gives 1. Locale.ROOT keeps the lower-casing independent
        // of the default locale.
        String name = getFontName() == null ? "" : getFontName().toLowerCase(java.util.Locale.ROOT);
        int flags = 0;
        // "Black" and "Heavy" faces count as bold too.
        if (name.contains("bold") || name.contains("black") || name.contains("heavy")) flags |= 2;
        if (name.contains("italic") || name.contains("oblique")) flags |= 4;
        // 1 is returned only when neither bit is set, so it never combines with 2 or 4:
        // "Arial,BoldItalic" gives 6.
        return flags == 0 ? 1 : flags;
    }

    /**
     * The face's style name (a font's subfamily, e.g. "Bold Italic"), read from the font name:
     * what follows the family name, else what follows its last comma or hyphen; "Regular" when
     * nothing does.
     */
    default String getSubfamilyName() {
        String name = getFontName() == null ? "" : getFontName();
        String family = getFamilyName();
        String style;
        // startsWith is case-sensitive. "Arial,Bold" with family "Arial" leaves ",Bold";
        // "Helvetica-Oblique" with no family gives "Oblique".
        if (family != null && !family.isEmpty() && name.startsWith(family))
            style = name.substring(family.length());
        else if (name.indexOf(',') >= 0)
            style = name.substring(name.lastIndexOf(',') + 1);
        else
            style = name.indexOf('-') >= 0 ? name.substring(name.lastIndexOf('-') + 1) : "";
        // Leading commas, hyphens and spaces are removed, so ",Bold" becomes "Bold".
        style = style.replaceFirst("^[,\\- ]+", "").trim();
        return style.isEmpty() ? "Regular" : style;
    }

    /** The width of text set at the given font size, in the units of the size. */
    double getStringWidth(String text, double size);

    /** The font's metrics: glyph widths, units per em and the font box. */
    NumericFunction getMetrics();

    /** Writes the font program to the stream. */
    void saveTo(OutputStream stream);

    /** The font's character map. */
    Codec getGlyphPen();

    /** A new view of the font that records the glyphs used, for embedding a subset. */
    FontTableSource createSubsetter();
}
