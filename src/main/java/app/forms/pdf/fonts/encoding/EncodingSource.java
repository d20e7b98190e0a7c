/*
 * Declares one-time initialization plus conversion of a PDF string into an array of glyph values.
 */
package app.forms.pdf.fonts.encoding;

import font.encoding.TextEncoder;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import app.forms.fonts.core.ValueNode;

public interface EncodingSource extends TextEncoder {
    void initialize();

    ValueNode[] glyphsOf(PdfString str);
}
