package app.forms.engine.internal.common.arrays;

import app.forms.engine.impl.base.function.Supplier;

import java.lang.reflect.Array;

/**
 * For each request to {@link #get(int)} a new array of exactly the requested length is created.
 *
 * @param <T> the type of the component for the inner arrays.
 */
final class AllocatingArrayStrategy<T> extends ArrayStrategy<T> {

    /**
     * Only the newest array is held, and release drops it; nothing reads it back here.
     */
    private Object lastArray;

    public AllocatingArrayStrategy(final Class<T> componentType, final Supplier<T> filler) {
        super(componentType, filler);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <RetT> RetT get(int length) {
        // Since rc already has the requested length, ensureLength does not copy it, and with a
        // filler it fills all slots.
        final Object rc = Array.newInstance(this.componentType, length);
        return (RetT) (this.lastArray = this.ensureLength(rc, length));
    }

    @Override
    public final void release() {
        this.lastArray = null;
    }

}
