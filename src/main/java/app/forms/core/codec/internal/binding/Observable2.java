/*
 * Holds one optional listener and a named list of handlers; notifyChange and fire both call only
 * that single listener, passing this object and DefaultInstance.INSTANCE.
 */
package app.forms.core.codec.internal.binding;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.DefaultInstance;

public class Observable2 {

    public final app.forms.imaging.core.NamedItemList<ValueHandler> listeners;
    ValueHandler listener;

    public Observable2() {
        listeners = new DictInitializer(this);
    }

    public final void notifyChange() {
        this.fire();
    }

    final void fire() {
        // With no listener set, a change notification does nothing.
        if (this.listener != null) {
            this.listener.handle(this, DefaultInstance.INSTANCE);
        }
    }
}
