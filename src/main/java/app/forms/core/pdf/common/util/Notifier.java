package app.forms.core.pdf.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * An event: the handlers subscribed to it, kept in the order they were added. A subclass raises
 * the event by calling each of the handlers.
 */
public class Notifier<T> {
    protected final List<T> handlers = new ArrayList<>();

    public void addListener(T handler) {
        // A null handler is ignored, so raising the event never has to skip a null entry.
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public void removeListener(T handler) {
        // Only the first equal entry is removed, so a handler added twice stays subscribed once;
        // removing one never added does nothing.
        handlers.remove(handler);
    }
}
