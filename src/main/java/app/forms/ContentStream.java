/*
 * Final ActionBase subclass with no behavior of its own; its constructor hands the dictionary and
 * document to ActionBase.
 */
package app.forms;

import engine.document.DocumentHandle;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

/// Content stream representation
public final class ContentStream extends ActionBase {
    ContentStream(PdfDictionary dict, DocumentHandle document) {
        super(dict, document);
    }
}
