/*
 * Abstract OpacityAnnotation subtype whose package-private constructor passes the name and
 * destination straight to the superclass.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public abstract class AbstractLayoutElement extends OpacityAnnotation {

    AbstractLayoutElement(PdfStringObject name, PdfDestination dest) {
        super(name, dest);
    }

}
