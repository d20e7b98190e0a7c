package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/**
 * Resource holder built from a string object.
 */
public final class DctTransform extends ResourceHolder {
    DctTransform(PdfStringObject source) {
        super(source);
    }
}
