/*
 * Measures text in a TrueType simple font. It uses the PDF Widths array when present; failing
 * that, it reads advance widths from the embedded font program. All entry points funnel into
 * measureChars, which sums per-character widths scaled to the font size and can fill one box per
 * character. The ascent and descent overrides fall back to the embedded head table when the base
 * class yields 0. registerDescriptor swaps the FontFile2 stream in the descriptor.
 */
package app.forms.engine.fonts;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.fonts.core.TrueTypeSubsetFont;
import app.forms.fonts.core.ValueNode;
import app.forms.pdf.cmaps.CMapParser;

public final class TrueTypeFont extends SimpleFontBase {
    public TrueTypeFont(PdfStringObject object) {
        super(object);
    }

    /**
     * Before measuring, an encoding source from this font is attached to text that has none, so
     * its raw codes are decoded with this font.
     */
    private double measureText(PdfString text, int index, int count, double fontSize, Rectangle2[] boxes) {
        if (this.getEncodingSource() != null && text.getFont() == null) {
            text.setFont(this.getEncodingSource());
        }

        return this.measureChars(text.getRawText(), text.getText(), index, count, fontSize, boxes);
    }

    /**
     * count is the inclusive last index, not a length, so index 0 with count 2 measures three
     * chars. Widths are looked up by raw code; the glyph path maps the decoded chars instead.
     * Example: Widths entry 500 at size 12 gives 500*12/1000 = 6.0. With no Widths and no hmtx
     * table the total is 0 and any boxes are left unset.
     */
    private double measureChars(String rawText, String text, int index, int count, double fontSize, Rectangle2[] boxes) {
        lib.shared.core.runtime.port.system.xml.NodeList2 widths = this.getWidths();
        double total;
        if (widths != null) {
            int firstChar = this.getFirstChar();
            total = 0.0;
            for (int i = index; i <= count; i++) {
                PdfObject widthObject;
                double width;
                // A code of 0, one below FirstChar, or one past the end of Widths falls back to
                // MissingWidth, or to 0 without it.
                if (rawText.charAt(i) != '\0' && rawText.charAt(i) >= firstChar && widths.size() > rawText.charAt(i) - firstChar) {
                    widthObject = (PdfObject) widths.get(rawText.charAt(i) - firstChar);
                    width = widthObject.asNumber().getDoubleValue();
                } else if (this.getFontDescriptor() == null || this.getFontDescriptor().getMissingWidth() == null) {
                    width = 0.0;
                } else {
                    widthObject = this.getFontDescriptor().getMissingWidth();
                    width = widthObject.asNumber().getDoubleValue();
                }

                double scaledWidth = width * fontSize / 1000.0;
                total += scaledWidth;
                if (boxes != null) {
                    boxes[i - index] = new Rectangle2(scaledWidth, fontSize);
                }
            }
        } else if (this.getStream() != null
                && ((TrueTypeSubsetFont) this.getStream()).getTables3().getHmtx() != null) {
            total = 0.0;
            for (int i = index; i <= count; i++) {
                ValueNode glyph = ((TrueTypeSubsetFont) this.getStream()).getGlyphPen().charToOffset(text.charAt(i));
                // Advance width over units per em (read as unsigned), times the font size; the
                // *1000 and /1000 cancel. Example: advance 1024, 2048 units per em, size 12 gives
                // 6.0. A char with no glyph counts as 0.
                double width = glyph == null ? 0.0 : this.getStream().getMetrics().getWidth(glyph)
                        / (this.getStream().getMetrics().getUnitsPerEm() & 4294967295L) * 1000.0 * fontSize / 1000.0;
                total += width;
                if (boxes != null) {
                    boxes[i - index] = new Rectangle2(width, fontSize);
                }
            }
        } else {
            total = 0.0;
        }

        return total;
    }

    @Override
    public final double scale(double fontSize) {
        double result = super.scale(fontSize);
        // Falls back to the embedded head table's yMax only when the base class yields exactly 0.
        if (result == 0.0 && this.getStream() instanceof TrueTypeSubsetFont) {
            TrueTypeSubsetFont font = (TrueTypeSubsetFont) this.getStream();
            // Example: yMax 1854 with 2048 units per em at size 10 gives about 9.05.
            result = (double) font.getTables3().getHead().getYMax()
                    / (font.getMetrics().getUnitsPerEm() & 4294967295L) * fontSize;
        }

        return result;
    }

    @Override
    public final double getDouble(String text, double fontSize) {
        // Text is turned into char codes first, so the Widths lookup sees codes while the glyph
        // path still sees the original chars.
        return this.measureChars(this.toCodes(text), text, 0,
                text.length() - 1, fontSize, (Rectangle2[]) null);
    }

    /**
     * The char codes of the text through the ToUnicode CMap (the first code mapped to each char);
     * chars it does not map, and all text of a font without the CMap, stand for themselves.
     */
    private String toCodes(String text) {
        CMapParser toUnicode = this.getStreamContext();
        if (toUnicode == null) {
            return text;
        }
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // The CMap keys its Unicode values as hex, two digits a byte ("0041" for 'A').
            int[] found = toUnicode.getCodesForUnicode(pdf.core.document.CharClassifier.toHex(text.charAt(i), Math.max(2, toUnicode.getUnicodeLength()) << 1));
            codes.append(found != null && found.length > 0 ? (char) found[0] : text.charAt(i));
        }
        return codes.toString();
    }

    @Override
    public final double evaluate(PdfString text, double fontSize) {
        return this.measureText(text, 0, text.getText().length() - 1, fontSize, (Rectangle2[]) null);
    }

    @Override
    public final void registerDescriptor(PdfStringObject obj) {
        if (this.getFontDescriptor() != null) {
            PdfDictionary dictionary = this.getFontDescriptor().asDictionary();
            if (dictionary.containsKey("FontFile2")) {
                PdfStringObject fontFile = dictionary.getValueOf("FontFile2").getReference();
                if (fontFile != null) {
                    // The replaced stream's reference is registered with the xref before the entry
                    // is replaced.
                    this.getXref().registerObject(fontFile);
                }

                // An existing entry is replaced with putItem; a missing one is added with setItem.
                dictionary.putItem("FontFile2", obj);
            } else {
                dictionary.setItem("FontFile2", obj);
            }
        }

    }

    @Override
    public final double transform(PdfString text, int index, int count, double fontSize,
            Rectangle2[][] boxes) {
        // boxes[0] is a fresh array with one slot per measured char, e.g. index 2 and count 5 give
        // four.
        boxes[0] = ArrayUtils.createArray(Rectangle2.class, count - index + 1);
        return this.measureText(text, index, count, fontSize, boxes[0]);
    }

    @Override
    public final double clampValue(double fontSize) {
        double result = super.clampValue(fontSize);
        // Uses the embedded head table's yMin (the lowest point, normally negative) only when the
        // base class gives 0.
        if (result == 0.0 && this.getStream() instanceof TrueTypeSubsetFont) {
            TrueTypeSubsetFont font = (TrueTypeSubsetFont) this.getStream();
            // With yMin -434, 2048 units per em and size 10 this gives about -2.12.
            result = (double) font.getTables3().getHead().getYMin()
                    / (font.getMetrics().getUnitsPerEm() & 4294967295L) * fontSize;
        }

        return result;
    }
}
