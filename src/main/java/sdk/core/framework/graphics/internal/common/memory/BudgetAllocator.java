/*
 * Caps allocations to a byte budget taken from TileConfig.getMaxSize, pricing one element of the
 * requested type with SizeCalculator. Grid requests that fit the budget get the full array. Larger
 * grid requests get a shorter array and reduced figures in the returned chunk, while flat requests
 * are clamped by limitFor.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import app.forms.common.runtime.interop.system.core.MathUtils;

import java.lang.reflect.Array;

public class BudgetAllocator implements Allocator
{
    // Byte budget for one allocation; falls back to 84000 when the setting is out of range.
    private static int defaultBudget()
    {
        int size = TileConfig.getMaxSize();
        return size > 0 && size < 84000 ? size : 84000;
    }

    @Override
    public final <T> ArrayChunk<T> allocateGrid(Class<T> type, int rows, int columns)
    {
        long requestedCount = rows * columns;
        int elementSize = SizeCalculator.sizeOf(Conversions.getTypeInfo(type));
        int budget = defaultBudget();
        // The request fits when element size times element count stays within the budget; for
        // example, 100 by 100 ints cost 40,000 bytes, which is under 84,000.
        if (elementSize * requestedCount <= budget)
        {
            Object newArray = type.isPrimitive() ? Array.newInstance(type, (int)requestedCount) : Conversions.newArray(type, (int)requestedCount);
            return new ArrayChunk(rows, columns, newArray);
        }

        // Over budget, the array holds as many elements as the budget allows, and the chunk's
        // length becomes how many groups of rows elements fit. For example, 8-byte elements with
        // budget 84000 give 10500 elements, and with 100 rows the length is 105.
        int budgetedCount = budget / elementSize;
        int budgetedRows = budgetedCount / rows;
        Object newArray = type.isPrimitive() ? Array.newInstance(type, budgetedCount) : Conversions.newArray(type, budgetedCount);
        if (budgetedRows > 0)
            return new ArrayChunk(rows, budgetedRows, newArray);

        // When not even one group fits, for example 10500 elements against 20000 rows, the chunk
        // records the remainder 10500 with a length of 1.
        budgetedRows = budgetedCount % rows;
        return new ArrayChunk(budgetedRows, 1, newArray);
    }

    @Override
    public <T> T allocateObject(Class type, long count)
    {
        count = limitFor(type, count);
        Object newArray = Array.newInstance(type, (int) count);
        return (T) newArray;
    }

    @Override
    public final <T> T[] allocateArray(Class<T> type, long count)
    {
        count = limitFor(type, count);
        return (T[]) Conversions.newArray(type, (int) count);
    }

    /**
     * Returns the smaller of the request and budget divided by element size; with budget 84000 and
     * 4-byte ints, a request of 50000 becomes 21000.
     */
    public final <T> long limitFor(Class<T> elementType, long count)
    {
        int budget = defaultBudget();
        int elementSize = SizeCalculator.sizeOf(Conversions.getTypeInfo(elementType));
        return MathUtils.minLong(budget / elementSize, count);
    }

    @Override
    public final boolean canAllocate(long requestedCount) {return requestedCount <= (defaultBudget() & 0xffffffffL);}
}
