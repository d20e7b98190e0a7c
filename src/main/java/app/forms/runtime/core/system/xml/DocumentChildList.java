/*
 * A named RenderContext list bound to a document; constructing it installs a MetadataStream over
 * itself as the document's changedListener.
 */
package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.NamedItemList;

final class DocumentChildList extends NamedItemList<RenderContext> {
    private DocumentImpl owner;

    DocumentChildList(DocumentImpl owner) {
        this.owner = owner;
        owner.changedListener = new MetadataStream(this);
    }
}
