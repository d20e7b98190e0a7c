package app.forms.engine.internal.core.text;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.PathIterator;

/**
 * Glyph sets of the standard families (Arial, Times, Courier) in the form of an SVG font: each
 * printable ASCII character, and "missing-glyph", maps to a TextRun whose text is the glyph's
 * path data in font units (defaultSize units per em, y pointing up as in SVG fonts). The outlines
 * come from the platform's font of that family (or its logical sans-serif, serif or monospaced
 * font); a character the platform cannot outline is left out.
 */
public class StandardFonts {
    /** Units per em of the outlines. */
    public float defaultSize = 1000.0f;
    /** The glyphs of the family loaded last, by character (and "missing-glyph"). */
    public Hashtable2 glyphs = new Hashtable2();

    public Hashtable2 arial() {
        return load("Arial", Font.SANS_SERIF);
    }

    public Hashtable2 times() {
        return load("Times New Roman", Font.SERIF);
    }

    public Hashtable2 courier() {
        return load("Courier New", Font.MONOSPACED);
    }

    private Hashtable2 load(String family, String logicalFamily) {
        // Each load replaces this field, so it holds only the family loaded last. A map returned
        // by an earlier load is a different object.
        glyphs = new Hashtable2();
        Font font;
        try {
            // The font size equals defaultSize, so outline coordinates come out directly in font
            // units: 1000 per em.
            font = new Font(family, Font.PLAIN, (int) defaultSize);
            // A family the platform lacks shows up under another getFamily() name, so the logical
            // font is used instead.
            if (!family.equalsIgnoreCase(font.getFamily())) {
                font = new Font(logicalFamily, Font.PLAIN, (int) defaultSize);
            }
        } catch (RuntimeException | Error e) {
            // If no font can be made, the map comes back empty, without even the space and
            // missing-glyph entries.
            return glyphs;
        }
        FontRenderContext context = new FontRenderContext(null, true, true);
        // Codes 33 to 126 are the printable ASCII characters except space, which is added below
        // with empty path data.
        for (char c = 33; c < 127; c++) {
            String data = outline(font, context, String.valueOf(c));
            if (data != null) {
                glyphs.put(String.valueOf(c), new TextRun(String.valueOf(c), 1.0f, data));
            }
        }
        // Space draws nothing; missing-glyph is an em box outline.
        glyphs.put(" ", new TextRun(" ", 1.0f, ""));
        // With defaultSize 1000, w is 500 and h is 700, giving the path "M0 0L500 0L500 700L0
        // 700Z".
        int w = (int) (defaultSize / 2), h = (int) (defaultSize * 0.7f);
        glyphs.put("missing-glyph", new TextRun("missing-glyph", 1.0f,
                "M0 0L" + w + " 0L" + w + " " + h + "L0 " + h + "Z"));
        return glyphs;
    }

    /** The glyph outline as SVG path data with y negated (font space points up), or null. */
    private static String outline(Font font, FontRenderContext context, String text) {
        try {
            Shape shape = font.createGlyphVector(context, text).getOutline();
            StringBuilder sb = new StringBuilder();
            float[] p = new float[6];
            for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
                switch (it.currentSegment(p)) {
                    case PathIterator.SEG_MOVETO:
                        // Java 2D y points down and SVG font glyphs point up, so every y
                        // coordinate is negated.
                        sb.append('M').append(p[0]).append(' ').append(-p[1]);
                        break;
                    case PathIterator.SEG_LINETO:
                        sb.append('L').append(p[0]).append(' ').append(-p[1]);
                        break;
                    case PathIterator.SEG_QUADTO:
                        sb.append('Q').append(p[0]).append(' ').append(-p[1]).append(' ')
                                .append(p[2]).append(' ').append(-p[3]);
                        break;
                    case PathIterator.SEG_CUBICTO:
                        sb.append('C').append(p[0]).append(' ').append(-p[1]).append(' ')
                                .append(p[2]).append(' ').append(-p[3]).append(' ')
                                .append(p[4]).append(' ').append(-p[5]);
                        break;
                    // The only other segment type is SEG_CLOSE, which closes the subpath.
                    default:
                        sb.append('Z');
                }
            }
            return sb.toString();
        } catch (RuntimeException | Error e) {
            // A glyph that fails to outline is dropped instead of ending the whole load.
            return null;
        }
    }
}
