/*
 * A GoToAction whose backing dictionary is the one passed to its constructor.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

public final class FormStreamItem extends GoToAction {
    FormStreamItem(PdfDictionary pdfDict) {
        setDictionary(pdfDict);
    }
}
