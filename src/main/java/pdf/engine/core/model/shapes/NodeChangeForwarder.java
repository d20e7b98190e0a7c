/*
 * Relays each change event to every handler in a ListenerBinding's items, in iteration order,
 * passing the sender and event through unchanged.
 */
package pdf.engine.core.model.shapes;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

import java.util.Iterator;

final class NodeChangeForwarder extends ValueHandler<DefaultInstance> {
    private ListenerBinding binding;

    NodeChangeForwarder(ListenerBinding binding2) {
        this.binding = binding2;
    }

    @Override
    public final void handle(Object sender, DefaultInstance e) {
        Iterator it = this.binding.items.iterator();
        while (it.hasNext()) {
            ((ValueHandler) it.next()).handle(sender, e);
        }
    }
}
