package app.forms.engine.internal.common.arrays;

/**
 * Provides arrays of a requested length.
 *
 * An instance relies on a {@link ArrayStrategy} implementation which follows a strategy defined by a flag
 * from {@link StrategyRegistry} enum registry. Factory methods of {@link ArrayStrategy} can be used to
 * create an instance.
 *
 * <b>Warning:</b> After each use of an {@link ArrayProvider} instance, its {@link #release()} method should
 * be called. Otherwise, allocated arrays may remain cached.
 *
 * @param <T> the type of the component for the inner arrays.
 */
public interface ArrayProvider<T> {

    /**
     * Gets an array with a length of {@code length}.
     *
     * @param length the required length of the returned array.
     * @return the array.
     */
    <RetT> RetT get(int length);

    /**
     * Invalidates and/or removes caches including internal arrays. After each call to this method a
     * previously returned array by {@link #get(int)} method should not be reused.
     */
    void release();
}
