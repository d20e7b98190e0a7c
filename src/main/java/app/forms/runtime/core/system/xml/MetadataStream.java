package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.NamedItemList;

/**
 * The listener a document's handler list installs on the document: passes each node change on
 * to every listener in the list, in the order they were added.
 */
final class MetadataStream extends RenderContext {
    private final NamedItemList<RenderContext> list;

    MetadataStream(NamedItemList<RenderContext> list) {
        this.list = list;
    }

    @Override
    public void notify(Object sender, MutationEvent e) {
        for (RenderContext listener : this.list.items) {
            listener.notify(sender, e);
        }
    }
}
