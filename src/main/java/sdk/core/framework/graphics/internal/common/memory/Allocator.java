/*
 * Contract for allocating element grids and arrays by count, and for checking whether a byte count
 * fits.
 */
package sdk.core.framework.graphics.internal.common.memory;

public interface Allocator {
    <T> ArrayChunk<T> allocateGrid(Class<T> componentType, int width, int height);

    <T> T allocateObject(Class componentType, long requestedCount);

    <T> T[] allocateArray(Class<T> componentType, long requestedCount);

    boolean canAllocate(long bytesCount);
}
