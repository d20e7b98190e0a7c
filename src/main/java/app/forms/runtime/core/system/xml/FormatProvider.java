package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.NamedItemList;

/** Handler list of a document whose listeners hear of removed nodes (notifyRemoved) (installed as the document's insertedListener). */
final class FormatProvider extends NamedItemList<RenderContext> {
    private DocumentImpl owner;

    FormatProvider(DocumentImpl owner) {
        this.owner = owner;
        // Building this list replaces whatever insertedListener the document had before.
        owner.insertedListener = new MetadataStream(this);
    }
}
