/*
 * Allocates arrays directly at the requested size, with no cap and no shrinking; grid allocation
 * and canAllocate throw NotImplementedException.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.common.lang.base.types.Conversions;

import java.lang.reflect.Array;

public class UnsupportedAllocator implements Allocator {
    @Override
    public final  <T> ArrayChunk<T> allocateGrid(Class<T> componentType, int width, int height) {
        throw new NotImplementedException();
    }

    @Override
    public <T> T allocateObject(Class componentType, long requestedCount) {
        // The long count is narrowed to int, and a failed allocation's error propagates to the
        // caller.
        return (T) (Array.newInstance(componentType, (int) requestedCount));
    }

    @Override
    public final <T> T[] allocateArray(Class<T> componentType, long requestedCount) {
        return (T[]) Conversions.newArray(componentType, (int) requestedCount);
    }

    @Override
    public final boolean canAllocate(long bytesCount) {
        throw new NotImplementedException();
    }
}
