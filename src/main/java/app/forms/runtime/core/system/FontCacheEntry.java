package app.forms.runtime.core.system;

/**
 * Abstract base whose subclasses process an object together with a holder.
 */
public abstract class FontCacheEntry<T extends EmptyHolder> extends TimeSpanFormatter {

    /**
     * Process the provided element using the supplied holder.
     *
     * @param element the element being processed.
     * @param tempHolder the holder providing context.
     */
    public abstract void process(Object element, T tempHolder);
}
