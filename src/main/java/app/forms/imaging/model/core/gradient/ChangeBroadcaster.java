/*
 * Sends one change event to every ValueHandler in a ListenerList. Each handler is called in the
 * list's iteration order with the same sender and argument.
 */
package app.forms.imaging.model.core.gradient;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.DefaultInstance;

import java.util.Iterator;

final class ChangeBroadcaster
extends ValueHandler<DefaultInstance> {
    private ListenerList listenerList;

    ChangeBroadcaster(ListenerList listenerList) {
        this.listenerList = listenerList;
    }

    @Override
    public final void handle(Object object, DefaultInstance defaultInstance) {
        ValueHandler valueHandler;
        // The list is read on each call, so handlers added after construction are included.
        Iterator iterator = this.listenerList.items.iterator();
        while (iterator.hasNext()) {
            valueHandler = (ValueHandler)iterator.next();
            valueHandler.handle(object, defaultInstance);
        }
    }
}
