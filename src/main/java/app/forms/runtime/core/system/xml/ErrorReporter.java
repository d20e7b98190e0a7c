package app.forms.runtime.core.system.xml;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners told of validation events (errors and warnings found while reading or
 * validating XML). invoke passes an event to each listener, in the order they were added.
 */
public class ErrorReporter {
    /** Told of one validation event. */
    public interface Listener {
        void onEvent(Object sender, Object event);
    }

    /**
     * Copy-on-write: a listener may add or remove listeners during invoke; the running pass keeps
     * the old list.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public void addListener(Listener listener) {
        // Null is dropped; a listener added twice is called twice.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** True when at least one listener is there to take events. */
    public boolean hasHandlers() {
        return !listeners.isEmpty();
    }

    /** Passes the event to every listener. */
    public void invoke(Object sender, Object event) {
        for (Listener l : listeners) {
            // An exception from a listener ends the pass for the listeners after it.
            l.onEvent(sender, event);
        }
    }
}
