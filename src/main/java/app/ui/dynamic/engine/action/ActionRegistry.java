package app.ui.dynamic.engine.action;

import java.util.HashMap;
import java.util.Map;

/**
 * The action handles of one template, by name. A later register under a name replaces the
 * earlier handle.
 */
public class ActionRegistry {
    private final Map<String, ActionHandle> handles = new HashMap<>();

    public synchronized ActionHandle find(String name) {
        // A null name finds nothing, since register never stores one.
        return name == null ? null : handles.get(name);
    }

    public synchronized void register(String name, ActionHandle handle) {
        if (name != null && handle != null) {
            handles.put(name, handle);
        }
    }

    /** Signals the handle of that name; false when there is none. */
    public boolean signal(String name, String signal) {
        // The lookup holds the lock but the signal does not, so a listener runs without holding
        // the registry's lock.
        ActionHandle handle = find(name);
        if (handle == null) {
            return false;
        }
        handle.signal(signal);
        return true;
    }
}
