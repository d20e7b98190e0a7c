/*
 * Allocator that creates arrays of exactly the requested length, with no budget or cap.
 * allocateObject goes through java.lang.reflect.Array and allocateArray through
 * Conversions.newArray, and both reject negative counts. Grid allocation and canAllocate throw
 * NotImplementedException.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

import java.lang.reflect.Array;

public class SimpleAllocator implements Allocator
{
    @Override
    public final <T> ArrayChunk<T> allocateGrid(Class<T> t, int rows, int columns)
    {throw new NotImplementedException();}

    @Override
    public <T> T allocateObject(Class type, long count)
    {
        // A count of zero is accepted and yields an empty array; only values below zero are
        // refused.
        if (count < 0)
            throw new ArgumentOutOfRangeException("requestedCount", "Expected positive number of elements.");

        Object newArray = Array.newInstance(type, (int)count);
        return (T)newArray;
    }

    @Override
    public final <T> T[] allocateArray(Class<T> t, long count)
    {
        if (count < 0)
            throw new ArgumentOutOfRangeException("requestedCount", "Expected positive number of elements.");

        return (T[]) Conversions.newArray(t, (int)count);
    }

    @Override
    public final boolean canAllocate(long count) { throw new NotImplementedException();}
}
