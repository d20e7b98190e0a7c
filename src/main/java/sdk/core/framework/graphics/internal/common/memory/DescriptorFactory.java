/*
 * Creator that stores a buffer element type, allocator, default size, zeroing flag and default
 * value. It turns them into a new BufferProxy on each create call, so every proxy it makes is
 * built from the same stored settings.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.forms.runtime.internal.impl.util.FormattableValue;

final class DescriptorFactory extends MemoryScope.Creator
{
    private Class elementType;
    private MemoryScope allocator;
    private int size;
    private boolean zeroed;
    private Object defaultValue;

    DescriptorFactory(MemoryScope scope, Class type, MemoryScope allocator, int defaultSize, boolean zeroedBuffers, Object defaultValue)
    {
        super((byte) 0);
        this.elementType = type;
        this.allocator = allocator;
        this.size = defaultSize;
        this.zeroed = zeroedBuffers;
        this.defaultValue = defaultValue;
    }

    @Override
    public final BufferProxy create()
    {
        // FormattableValue.current() is read when create runs, not when the factory is built.
        return new BufferProxy(this.elementType, FormattableValue.current(), this.allocator, this.size, this.zeroed, this.defaultValue);
    }
}
