/*
 * Relays an event to each ValueHandler in the owner's items list in iteration order, passing the
 * sender and arguments unchanged. The list is read from the owner at dispatch time, so handlers
 * added after construction are included.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

import java.util.Iterator;

final class ForwardingListener extends ValueHandler<DefaultInstance> {
    private EntryHolder owner;

    ForwardingListener(EntryHolder owner) {
        super();
        this.owner = owner;
    }

    // Passes the event on to every handler registered with the owner.
    @Override
    public final void handle(Object sender, DefaultInstance args) {
        Iterator iterator = owner.items.iterator();

        while(iterator.hasNext()) {
            ValueHandler handler = (ValueHandler)iterator.next();
            handler.handle(sender, args);
        }

    }
}
