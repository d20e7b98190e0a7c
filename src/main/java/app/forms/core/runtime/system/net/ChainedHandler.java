/*
 * Fans one event out to every ValueHandler in a ConnectionPoolEntry's items, in iteration order,
 * passing each the same sender and event.
 */
package app.forms.core.runtime.system.net;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import java.util.Iterator;

final class ChainedHandler extends ValueHandler<DefaultInstance> {

    private ConnectionPoolEntry handlers;

    ChainedHandler(ConnectionPoolEntry handlers) {
        this.handlers = handlers;
    }

    @Override
    public final void handle(Object o, DefaultInstance e) {
        // If a handler throws, the handlers after it are not called.
        for (Iterator iterator = this.handlers.items.iterator(); iterator.hasNext(); ) {
            ValueHandler action = (ValueHandler) iterator.next();
            action.handle(o, e);
        }

    }
}
