package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import engine.document.DocumentHandle;

/**
 * An entry of a document outline: the outline item's dictionary object (its peer) and the
 * document it belongs to.
 */
public abstract class OutlineEntry {
    private final PdfStringObject peer;
    private final DocumentHandle documentHandle;

    /**
     * Both fields are fixed here. The constructor is package-private, so only classes in this
     * package can subclass it.
     */
    OutlineEntry(PdfStringObject peer, DocumentHandle documentHandle) {
        this.peer = peer;
        this.documentHandle = documentHandle;
    }

    public PdfStringObject getPeer() {
        return peer;
    }

    public DocumentHandle getDocumentHandle() {
        return documentHandle;
    }
}
