/*
 * Text PDF object with raw and decoded text, encoded units and a settable font encoder.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import font.encoding.TextEncoder;

public interface PdfString extends PdfObject {
    char encodedCharAt(int index);

    String getText();
    void setFont(TextEncoder font);
    TextEncoder getFont();
    int getCodeLength();

    String getRawText();
}
