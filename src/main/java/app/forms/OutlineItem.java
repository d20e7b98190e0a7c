/*
 * A final outline entry whose package-private constructor passes its dictionary object and
 * document handle unchanged to OutlineEntry.
 */
package app.forms;

public final class OutlineItem extends OutlineEntry {
    OutlineItem(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject peer, engine.document.DocumentHandle documentHandle) {
        super(peer, documentHandle);
    }
}
