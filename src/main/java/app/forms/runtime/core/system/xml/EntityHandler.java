package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.NamedItemList;

/** Handler list of a document whose listeners hear of inserted children (notifyChildInserted) (installed as the document's childRemovedListener). */
final class EntityHandler extends NamedItemList<RenderContext> {
    private DocumentImpl owner;

    EntityHandler(DocumentImpl owner) {
        this.owner = owner;
        // Building this list replaces whatever childRemovedListener the document had before.
        owner.childRemovedListener = new MetadataStream(this);
    }
}
