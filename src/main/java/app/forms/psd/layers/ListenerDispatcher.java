/*
 * Fan-out handler that takes a change value, casts it once to DefaultInstance, and passes the same
 * sender and value to every handler in the linked LayerChangeNotifier's items.
 */
package app.forms.psd.layers;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.DefaultInstance;

import java.util.Iterator;

final class ListenerDispatcher extends ValueHandler {
    private LayerChangeNotifier notifier;

    ListenerDispatcher(LayerChangeNotifier layerChangeNotifier) {
        this.notifier = layerChangeNotifier;
    }

    @Override
    public final void handle(Object obj, ConvertibleValue convertibleValue) {
        // The value must be a DefaultInstance; anything else throws ClassCastException.
        DefaultInstance defaultTileFilter = (DefaultInstance) convertibleValue;
        // Handlers run in the list's iteration order. If one of them throws, the remaining
        // handlers are not called.
        Iterator it = this.notifier.items.iterator();
        while (it.hasNext()) {
            ((ValueHandler) it.next()).handle(obj, defaultTileFilter);
        }
    }
}
