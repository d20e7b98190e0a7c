/*
 * Abstract base that forwards a PDF object and destination to the OpacityAnnotation constructor.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public abstract class PdfObjectBase extends OpacityAnnotation {

    PdfObjectBase(PdfStringObject objectbase, PdfDestination destination) {
        super(objectbase, destination);
    }
}
