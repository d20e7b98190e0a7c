package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.NamedItemList;

/**
 * Registers a MetadataStream over this list as the document's attribute-removed listener when
 * built.
 */
final class ChildListenerInstaller extends NamedItemList<RenderContext>
{

    private DocumentImpl document;

    ChildListenerInstaller(DocumentImpl doc)
    {
        document = doc;
        document.attrRemovedListener = new MetadataStream(this);
    }
}
