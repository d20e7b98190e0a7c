package app.forms.engine.internal.common.arrays;

import app.forms.core.collections.ObjectMap;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.impl.base.function.Supplier;
import app.forms.common.runtime.interop.system.core.ArrayBase;

import java.lang.reflect.Array;

/**
 * Caches one array per requested length. With a filler, new arrays are copied from a backing array which
 * is filled up to the greatest requested length.
 *
 * @param <T> the type of the component for the inner arrays.
 */
final class CachingArrayStrategy<T> extends ArrayStrategy<T> {

    /**
     * Keyed by length, so the same length always gets the same array until release.
     */
    private final ObjectMap<Integer, Object> cache;
    /**
     * Grows to the greatest length requested so far and supplies the filler items copied into new
     * arrays.
     */
    private Object backingArray;
    private Class<T> elementType;

    @SuppressWarnings("unchecked")
	public CachingArrayStrategy(final Class<T> componentType, final Supplier<T> filler) {
        super(componentType, filler);
        elementType = componentType;
        this.cache = new ObjectMap<Integer, Object>();
    }

    @SuppressWarnings("unchecked")
	@Override
    public final <RetT> RetT get(int length) {
        // A cached array is returned without refilling, so changes a caller made to it remain
        // visible to the next caller.
        if (cache.containsKey(length)) {
            return (RetT) cache.get(length);
        }
        RetT val;
        if (filler != null) {
            // Growing the backing array calls the filler only for the new indexes; for example,
            // after lengths 4 then 6, only indexes 4 and 5 are filled.
            backingArray = this.ensureLength(backingArray, length);
            val = (RetT) Array.newInstance((Class<?>) elementType, length);
            // Copying means arrays of different lengths share filler items but not slots.
            ArrayBase.copyRaw(backingArray, 0, val, 0, length);
        } else {
            val = (RetT) Conversions.newArray(this.elementType, length);
        }
        cache.put(length, val);
        return val;
    }

    @Override
    public final void release() {
        // After release, arrays handed out earlier are no longer tracked and later calls allocate
        // new ones.
        cache.clear();
        backingArray = null;
    }

}
