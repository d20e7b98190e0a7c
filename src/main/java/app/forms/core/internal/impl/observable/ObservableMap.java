package app.forms.core.internal.impl.observable;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.core.collections.ObjectMap;
import app.forms.core.pdf.common.util.Notifier;
import java.util.ArrayList;

/**
 * A view over a map that tells its listeners each time an entry is set through it; changes made to
 * the map directly are not seen.
 */
public class ObservableMap<K, V> {
    /** The change event; each handler gets the map and an empty argument. */
    public static final class Listeners extends Notifier<ValueHandler<DefaultInstance>> {
        void raise(Object sender) {
            // A copy, so a handler may subscribe or leave while the event is raised.
            for (ValueHandler<DefaultInstance> handler : new ArrayList<>(this.handlers)) {
                // Handlers run in order, and an exception from one stops the rest.
                handler.handle(sender, DefaultInstance.INSTANCE);
            }
        }
    }

    /**
     * Handlers subscribe here; every put raises the event.
     */
    public final Listeners listeners = new Listeners();
    private final ObjectMap<K, V> map;

    public ObservableMap(ObjectMap<K, V> map) {
        this.map = map;
    }

    /**
     * The event is raised on every call, even when the value is unchanged.
     */
    public final void put(K key, V value) {
        // The map changes before the event, so handlers see the new value. A put that throws
        // raises nothing.
        this.map.put(key, value);
        this.listeners.raise(this);
    }
}
