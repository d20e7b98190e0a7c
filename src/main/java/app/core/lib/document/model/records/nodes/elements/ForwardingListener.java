/*
 * Relays each event it receives, unchanged and in list order, to every handler in the owning
 * ListenerList; an exception from one handler stops delivery to the rest.
 */
package app.core.lib.document.model.records.nodes.elements;

import java.util.Iterator;

final class ForwardingListener extends ElementHandler
{
    private ListenerList outer;
    
    ForwardingListener(final ListenerList outer) {
        this.outer = outer;
    }
    
    @Override
    public final void handle(final Object o, final IntRange args) {
        for (Iterator iterator = this.outer.items.iterator(); iterator.hasNext();) {
            final ElementHandler handler = (ElementHandler) iterator.next();
            handler.handle(o, args);
        }
    }
}
