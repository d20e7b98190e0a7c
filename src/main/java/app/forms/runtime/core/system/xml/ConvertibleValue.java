package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.NamedItemList;

/** Handler list of a document whose listeners hear of moved nodes (notifyParentChangedNode) (installed as the document's adoptedListener). */
final class ConvertibleValue extends NamedItemList<RenderContext> {
    private DocumentImpl owner;

    ConvertibleValue(DocumentImpl owner) {
        this.owner = owner;
        owner.adoptedListener = new MetadataStream(this);
    }
}
