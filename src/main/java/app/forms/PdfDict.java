/*
 * A final AbstractFormField subtype whose package-private constructor only passes its string
 * object and destination to the superclass.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public final class PdfDict extends AbstractFormField {
    PdfDict(PdfStringObject pdfStringObject, PdfDestination pdfDestination) {
        super(pdfStringObject, pdfDestination);
    }
}
