package app.forms;

import engine.document.Node2.PdfStringObject;

/**
 * <b>FormAppearance</b> object is a kind of picture that can be added (or
 * overlapped) to one of the form fields.
 */
public final class FormAppearance extends AbstractLayoutElement {
    /// <p>
    /// Creates the appearance for the given name and parent.
    /// </p>
    FormAppearance(PdfStringObject name, PdfDestination parent){
    // The name identifies the appearance and the parent holds it; both go to the base layout
    // element.
    super(name,parent);
    }
}
