package sdk.core.framework.graphics.internal.common.memory;

/**
 * Interface which indicates a class has an allocator.
 */
public interface AllocatorHolder
{
    /**
     * Implementations pair this setter with getAllocator to expose the scope they use.
     */
    void setAllocator(MemoryScope alloc);

    MemoryScope getAllocator();
}
