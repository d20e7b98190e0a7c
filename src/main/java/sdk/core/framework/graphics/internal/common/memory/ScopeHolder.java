package sdk.core.framework.graphics.internal.common.memory;

/**
 * Holds an optional scope and falls back to the root scope when none is set.
 */
public class ScopeHolder implements AllocatorHolder {
    //#region Internal Fields
    private MemoryScope scope;
    //#endregion Internal Fields

    //#region Public Methods
    @Override
    public final void setAllocator(MemoryScope newScope) {
        scope = newScope;
    }

    @Override
    public final MemoryScope getAllocator() {
        // Reads the field once, so the null check and the returned value see the same reference.
        MemoryScope current = scope;
        return (current != null) ? current : MemoryScope.ROOT;
    }
    //#endregion Public Methods
}
