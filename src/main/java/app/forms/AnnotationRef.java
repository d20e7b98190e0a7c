/*
 * Wraps an annotation's context together with the list that holds it, so it can read the
 * annotation's Name entry and remove itself from that list. A static helper separately tells
 * whether a PDF object is an image stream.
 */
package app.forms;

import app.forms.core.util.base.Coercions;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

public final class AnnotationRef {
    ContextProvider annotation;
    private SaveStateRecord annotationList;

    AnnotationRef(ContextProvider base, SaveStateRecord annotList) {
        this.annotation = base;
        annotationList = annotList;
    }

    /**
     * True only when the object is a stream whose Subtype name is Image.
     */
    public static boolean isImage(PdfObject dict) {
        // A non-stream object fails the first test, and the containsKey check keeps a missing
        // Subtype from being read.
        return dict.asStream() != null
                && dict.asStream().containsKey("Subtype")
                && "Image".equals(dict.asStream().getValueOf("Subtype").asName().getName());
    }

    public final String getName() {
        // castOrNull gives null when the Name item is not a NamedObject, so getName returns null
        // instead of calling asName on some other kind of object.
        if (Coercions.castOrNull(this.annotation.getItem("Name"), NamedObject.class) != null) {
            return this.annotation.getItem("Name").asName().getName();
        }

        return null;
    }

    public final void delete() {
        // Positions in the list start at 1, and entries are matched by reference identity, so only
        // this exact wrapper is removed; break stops the loop right after the delete so shifted
        // positions are not revisited.
        for (int i = 1; i <= annotationList.size(); ++i) {
            if (annotationList.getImage(i) == this) {
                annotationList.delete(i);
                break;
            }
        }
    }
}
