/*
 * Measures text in a Type 1 simple font using only the Widths array and the descriptor's
 * MissingWidth, and lets the descriptor's FontFile stream be replaced. Strings are measured by
 * their raw codes. Plain Java text is first encoded through matches; text that does not encode
 * measures 0.
 */
package app.forms.engine.fonts;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import app.forms.runtime.core.system.ArrayUtils;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public final class Type1Font extends SimpleFontBase {
    public Type1Font(PdfStringObject object) {
        super(object);
    }

    @Override
    public final void registerDescriptor(PdfStringObject obj) {
        if (this.getFontDescriptor() != null) {
            PdfDictionary dictionary = this.getFontDescriptor().asDictionary();
            if (dictionary.containsKey("FontFile")) {
                PdfStringObject fontFile = dictionary.getValueOf("FontFile").getReference();
                if (fontFile != null) {
                    this.getXref().registerObject(fontFile);
                }

                dictionary.putItem("FontFile", obj);
            } else {
                dictionary.setItem("FontFile", obj);
            }
        }

    }

    /**
     * The width of the codes from first to last (inclusive) at the font size: each code's Widths
     * entry counted from FirstChar, else the descriptor's MissingWidth, else 0 (thousandths of the
     * size). Boxes, when given, get one rectangle per code.
     */
    private double sumWidths(PdfString text, int first, int last, double fontSize, Rectangle2[] boxes) {
        NodeList2 widths = getWidths();
        int firstChar = getFirstChar();
        String codes = text.getRawText();
        double total = 0.0;
        for (int i = first; i <= last; i++) {
            char code = codes.charAt(i);
            double width = 0.0;
            // Example: FirstChar 32 and code 65 read Widths entry 33; a code below 32 or past the
            // array's end falls through to MissingWidth.
            if (widths != null && code >= firstChar && widths.size() > code - firstChar) {
                width = ((PdfObject) widths.get(code - firstChar)).asNumber().getDoubleValue();
            } else if (getFontDescriptor() != null && getFontDescriptor().getMissingWidth() != null) {
                width = getFontDescriptor().getMissingWidth().getDoubleValue();
            }
            double scaled = width * fontSize / 1000.0;
            total += scaled;
            if (boxes != null) {
                boxes[i - first] = new Rectangle2(scaled, fontSize);
            }
        }
        return total;
    }

    @Override
    public final double getDouble(String text, double fontSize) {
        PdfString[] encoded = new PdfString[1];
        // matches writes the encoded string into encoded[0]; only when it reports true is that
        // string measured.
        return matches(text, encoded) ? evaluate(encoded[0], fontSize) : 0.0;
    }

    @Override
    public final double evaluate(PdfString text, double fontSize) {
        return sumWidths(text, 0, text.getRawText().length() - 1, fontSize, null);
    }

    @Override
    public final double transform(PdfString text, int first, int last, double fontSize, Rectangle2[][] boxes) {
        // last is inclusive, so first 0 and last 3 allocate four boxes.
        boxes[0] = ArrayUtils.createArray(Rectangle2.class, last - first + 1);
        return sumWidths(text, first, last, fontSize, boxes[0]);
    }
}
