package app.forms;

/**
 * Adds nothing to OutlineEntry; the constructor is package-private so only this package creates
 * items.
 */
public final class OutlineItem extends OutlineEntry {
    OutlineItem(app.forms.engine.objects.PdfNode peer, engine.document.DocumentHandle documentHandle) {
        super(peer, documentHandle);
    }
}
