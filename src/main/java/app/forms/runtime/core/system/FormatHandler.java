package app.forms.runtime.core.system;

/**
 * Listens for a change: onChange is called with the object that changed and the event data.
 */
public abstract class FormatHandler extends TimeSpanFormatter {
    /**
     * Each subclass decides what a change does; this base declares no behaviour.
     */
    public abstract void onChange(Object sender, EmptyHolder e);
}
