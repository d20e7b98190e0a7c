/*
 * Represents a PDF link annotation. One constructor builds a new annotation for a page rectangle
 * and stamps its Subtype into the annotation dictionary. The other reads an existing annotation
 * object and rebuilds the action and destination from its "A" and "Dest" entries. setAction keeps
 * the field and the dictionary's "A" entry in step.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.forms.core.util.base.Coercions;

public final class LinkAnnotation extends Annotation2 {

    private PdfAction action;

    public LinkAnnotation(Page parent, Rect rect) {
        super(parent, rect);
        // Subtype is written right after the base constructor, so every new link dictionary is
        // marked as a Link before anything else is added.
        getDictionary().setItem("Subtype", new Name("Link"));
        if (action != null) {
            getDictionary().setItem("A", action.getDictionary());
        }
        if (destination != null && destination instanceof ExplicitDestination) {
            getDictionary().setItem("Dest", Coercions.castOrNull(destination, ExplicitDestination.class).getArray());
        }
    }

    LinkAnnotation(PdfStringObject linkAnnotationObject, PdfDestination document) {
        super(linkAnnotationObject, document);
        PdfDictionary linkDictionary = linkAnnotationObject.asDictionary();
        // If the source object is not a dictionary, construction stops here, and both action and
        // destination remain null.
        if (linkDictionary == null) {
            return;
        }
        if (linkDictionary.containsKey("A")) {
            action = PdfAction.fromDictionary(linkDictionary.getValueOf("A").asDictionary());
        }
        if (linkDictionary.containsKey("Dest")) {
            destination = DestinationFactory.createDestination(linkDictionary.getValueOf("Dest"));
        }
    }

    private Destination destination;

    /**
     * A null value makes the getDictionary call throw a NullPointerException, and by then the
     * field has already been replaced.
     */
    public void setAction(PdfAction value) {
        action = value;
        if (action.getDictionary() == null) {
            getDictionary().setItem("A", action.getDictionary());
        } else {
            getDictionary().setItem("A", action.getDictionary());
        }
    }
}
