/*
 * Allocates arrays and grids that shrink until they fit. A request over the configured size cap,
 * or one that hits OutOfMemoryError, is retried with a smaller count, and a non-positive cap means
 * no cap. Callers must read the size they actually got, from the grid's width and height or from
 * the array length. canAllocate compares a byte count against two thirds of the heap still
 * obtainable.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import imaging.sdk.core.framework.internal.shared.processing.ImageFlags;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.common.lang.base.types.Conversions;

import java.lang.reflect.Array;

public class ShrinkingAllocator implements Allocator {
    @Override
    public final <T> ArrayChunk<T> allocateGrid(Class<T> componentType, int width, int height) {
        // The value is used as the maximum element count of a grid.
        final int maxSize = ImageFlags.getBitDepth();
        ArrayChunk<T> result = null;
        Object backArray = null;
        int step = 2;
        // Height shrinks first, with a divisor that doubles on each failure. Example, height 1000:
        // 500 (/2), 125 (/4), 15 (/8), then 0, which is clamped to 1. step is reset to 1 and then
        // doubled to 2, so width then shrinks by /2, /4 and so on.
        while ((backArray == null)) {
            int count = width * height;
            try {
                if ((maxSize <= 0) || (count <= maxSize)) {
                    if (componentType.isPrimitive()) {
                        backArray = Array.newInstance(componentType, count);
                    } else {
                        backArray = Conversions.newArray(componentType, count);
                    }
                } else {
                    // A request over the cap takes the same shrinking path as a real out-of-memory
                    // failure.
                    throw new OutOfMemoryError();
                }
            } catch (OutOfMemoryError ex) {
                if (height > 1) {
                    height /= step;
                    if (height <= 1) {
                        height = 1;
                        step = 1;
                    }
                } else if (width > 1) {
                    width /= step;
                    if (width <= 0) {
                        width = 1;
                    }
                } else {
                    // Only a 1 by 1 grid that still fails rethrows. Under any positive cap that
                    // means a genuine OutOfMemoryError.
                    throw ex;
                }
                step <<= 1;
            }
        }
        result = new ArrayChunk<T>(width, height, backArray);
        return result;
    }

    @Override
    public <T> T allocateObject(Class componentType, long requestedCount) {
        if (componentType == byte.class) {
            // Only byte requests are checked for a positive count.
            if (requestedCount <= 0) {
                throw new ArgumentOutOfRangeException(
                        "requestedCount",
                        "Expected positive number of bytes.");
            }
        }
        T result = null;
        int step = 2;
        int maxSize = TileConfig.getMaxSize();
        while (result == null) {
            try {
                if ((maxSize <= 0) || (requestedCount <= maxSize)) {
                    result = (T) (Array.newInstance(componentType, (int) requestedCount));
                } else {
                    throw new OutOfMemoryError();
                }
            } catch (OutOfMemoryError ex) {
                // The count is divided by 2, 4, 8 and so on. Example, 100: 50, 12, 1. A count
                // above 1 that divides to 0 becomes 1, and a failing count of 1 divides to 0 and
                // rethrows.
                long count = requestedCount / step;
                if ((requestedCount > 1) && (count == 0)) {
                    requestedCount = 1;
                } else {
                    requestedCount = count;
                }
                step <<= 1;
                if (requestedCount == 0) {
                    throw ex;
                }
            }
        }
        return result;
    }

    /**
     * Same shrinking rules as allocateObject, but it creates the array through
     * Conversions.newArray.
     */
    @Override
    public final <T> T[] allocateArray(Class<T> componentType, long requestedCount) {
        if (componentType == byte.class) {
            if (requestedCount <= 0) {
                throw new ArgumentOutOfRangeException(
                        "requestedCount",
                        "Expected positive number of bytes.");
            }
        }

        T[] result = null;
        int step = 2;
        int maxSize = TileConfig.getMaxSize();
        while (result == null) {
            try {
                if ((maxSize <= 0) || (requestedCount <= maxSize)) {
                    result = (T[]) Conversions.newArray(componentType, (int) requestedCount);
                } else {
                    throw new OutOfMemoryError();
                }
            } catch (OutOfMemoryError ex) {
                long count = requestedCount / step;
                if ((requestedCount > 1) && (count == 0)) {
                    requestedCount = 1;
                } else {
                    requestedCount = count;
                }
                step <<= 1;
                if (requestedCount == 0) {
                    throw ex;
                }
            }
        }
        return result;
    }

    @Override
    public final boolean canAllocate(long bytesCount) {
        // Counts above Integer.MAX_VALUE are refused at once.
        if (bytesCount > Integer.MAX_VALUE) {
            return false;
        }

        final Runtime rt = Runtime.getRuntime();
        // Obtainable heap = max - total + free, then /3 and <<1. For example, 2000 MB obtainable
        // allows up to about 1332 MB.
        return (bytesCount <= (((rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) / 3L) << 1));
    }
}
