/*
 * Markup annotation type that passes a parsed annotation object and its owner straight to the base
 * class.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

final class MarkupAnnotation extends Annotation2 {

    MarkupAnnotation(PdfStringObject markupAnnotationObject, PdfDestination document) {
        super(markupAnnotationObject, document);
    }
}
