/*
 * Forwards each handle call to every ValueHandler held in the owning DispatchBinder, in iteration
 * order, passing the same value and context.
 */
package app.forms.imaging.engine.core.stream;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

import java.util.Iterator;

final class ChainDispatcher extends ValueHandler {
    private DispatchBinder owner;

    ChainDispatcher(DispatchBinder owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handle(Object value, ConvertibleValue context) {
        // Items are read from the owner on every call, so handlers added to the binder later are
        // included.
        for (Iterator iterator = owner.items.iterator(); iterator.hasNext();) {
            ValueHandler handler = (ValueHandler) iterator.next();
            handler.handle(value, context);
        }
    }
}
