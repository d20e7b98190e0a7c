/*
 * Final subclass that adds nothing; its constructor passes location and document to Annotation2.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/// Storage for indirect dictionary
public final class IndirectDictionary extends Annotation2 {
    IndirectDictionary(PdfStringObject location, PdfDestination document) {
        super(location, document);
    }
}
