/*
 * Maps an integer allocation code to one of four allocator instances kept in static fields, so
 * every caller asking for the same code shares the same allocator object. Codes 0 to 3 select the
 * shrinking, simple, unsupported and budget allocators in that order. Any other code raises
 * NotSupportedException.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.BitFlags;

public final class AllocatorFactory
{
    /**
     * The four instances are created once, when the class is initialised, and nothing in this
     * class assigns these private fields again.
     */
    private static ShrinkingAllocator standardAllocator = new ShrinkingAllocator();
    private static SimpleAllocator exactAllocator = new SimpleAllocator();
    private static UnsupportedAllocator exactMaxAllocator = new UnsupportedAllocator();
    private static BudgetAllocator smallObjectAllocator = new BudgetAllocator();

    public static Allocator forType(int type)
    {
        switch (type)
        {
        case 0: return standardAllocator;
        case 1: return exactAllocator;
        case 2: return exactMaxAllocator;
        case 3: return smallObjectAllocator;
        // The message names the unsupported code through the IntegerSupport enum.
        default: throw new NotSupportedException(StringUtils2.concat("Allocation type ",
                BitFlags.nameOf(IntegerSupport.class, type), " is not supported."));
        }
    }
}
