/*
 * Abstract annotation base whose opacity is read from the CA entry of its dictionary.
 */
package app.forms;

import engine.document.PdfObjectUtils;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public abstract class OpacityAnnotation extends Annotation2
{
    OpacityAnnotation(final PdfStringObject pdfStringObject, final PdfDestination pdfDestination) {
        super(pdfStringObject, pdfDestination);
    }
    
    public double getOpacity() {
        // A missing CA entry yields 1.0, fully opaque.
        return PdfObjectUtils.getDoubleOrDefault(this.getDictionary(), "CA", 1.0);
    }
}
