package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.NamedItemList;

/** Handler list of a document whose listeners hear of parent changes (notifyParentChanged) (installed as the document's removedListener). */
final class PixelStreamWrapper extends NamedItemList<RenderContext> {
    private DocumentImpl owner;

    PixelStreamWrapper(DocumentImpl owner) {
        this.owner = owner;
        // Constructing the list installs it on the document at once, replacing any removedListener
        // the document had.
        owner.removedListener = new MetadataStream(this);
    }
}
