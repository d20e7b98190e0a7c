package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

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
