/*
 * Final subclass that adds nothing; its constructor passes location and document to
 * OpacityAnnotation.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/// Indirect array support
public final class IndirectArray extends OpacityAnnotation {
    IndirectArray(PdfStringObject location, PdfDestination document) {
        super(location, document);
    }
}
