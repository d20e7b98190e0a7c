package imaging.sdk.core.framework.internal.shared.processing;

/**
 * A test on items of type T, passed to the array helpers that filter, find and match. The item
 * comes as Object, so implementations cast it.
 *
 * @param <T> the type of the items the filter is meant for
 */
public abstract class AbstractPixelFilter<T> {
    /**
     * True when the item passes the test.
     */
    public abstract boolean accepts(Object item);
}
