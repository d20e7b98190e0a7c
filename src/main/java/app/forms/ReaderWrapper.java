/*
 * Layout element built from a PDF source object and a destination, adding nothing else.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public final class ReaderWrapper extends AbstractLayoutElement {
    ReaderWrapper(PdfStringObject source, PdfDestination destination) {
        super(source, destination);
    }
}
