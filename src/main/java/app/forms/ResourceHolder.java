/*
 * Holds the PDF object given at construction and looks up actions by event key inside that
 * object's AA entry.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public abstract class ResourceHolder {
    ResourceHolder(PdfStringObject geometry) {
        owner = geometry;
    }

    private PdfStringObject owner;

    protected final PdfAction findResource(String eventListenerText) {
        // owner must convert to a dictionary. With no AA entry the result is null. With AA present
        // but no entry for the key, PdfAction.fromDictionary receives null and its result is
        // returned.
        PdfObject array = owner.asDictionary().getValueOf("AA");
        if (array != null) {
            PdfObject action = array.asDictionary().getValueOf(eventListenerText);
            return PdfAction.fromDictionary(action == null ? null : action.asDictionary());
        }
        return null;
    }
}
