package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/**
 * A figure annotation (Annotation2.createAnnotation builds it for subtype Square) over its
 * dictionary and document.
 */
public final class ExtTextOutRecord extends AbstractFormField {
    ExtTextOutRecord(PdfStringObject source, PdfDestination destination) {
        super(source, destination);
    }
}
