package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/**
 * The additional actions (AA entry) of an annotation or form field, read by event name.
 */
public final class DctTransform extends ResourceHolder {
    DctTransform(PdfStringObject source) {
        super(source);
    }
}
