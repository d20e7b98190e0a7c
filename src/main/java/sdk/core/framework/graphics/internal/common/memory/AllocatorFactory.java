package sdk.core.framework.graphics.internal.common.memory;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import sdk.core.framework.graphics.internal.common.system.StringExtensions;
import sdk.core.framework.graphics.lang.EnumBase;

public final class AllocatorFactory
{
    private static ShrinkingAllocator standardAllocator = new ShrinkingAllocator();
    private static SimpleAllocator exactAllocator = new SimpleAllocator();
    private static UnsupportedAllocator exactMaxAllocator = new UnsupportedAllocator();
    private static BudgetAllocator smallObjectAllocator = new BudgetAllocator();

    /**
     * Codes 0 to 3 follow the AllocationMode values; each returns one shared static instance.
     */
    public static Allocator forType(int type)
    {
        switch (type)
        {
        case 0: return standardAllocator;
        case 1: return exactAllocator;
        case 2: return exactMaxAllocator;
        case 3: return smallObjectAllocator;
        // The message names the unsupported code through the AllocationType enum.
        default: throw new NotSupportedException(StringExtensions.concat("Allocation type ",
                EnumBase.getName(AllocationType.class, type), " is not supported."));
        }
    }
}
