/*
 * Holds the settings for one kind of buffer, with bounds given as a Rect2, and produces a fresh
 * BufferProxy from them each time create is called. The constructor only copies its arguments into
 * fields.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.forms.runtime.internal.impl.util.FormattableValue;
import app.forms.core.common.base.reflect.AuthParams;
import app.forms.imaging.drawing.Rect2;

/**
 * Like DescriptorFactory, but the size is given as a Rect2; a primitive element type is replaced by
 * its wrapper class.
 */
final class PrimitiveDescriptorFactory extends MemoryScope.Creator
{
    private Class elementType;
    private MemoryScope allocator;
    private Rect2 bounds;
    private boolean zeroed;
    private Object defaultValue;

    PrimitiveDescriptorFactory(MemoryScope scope, Class type, MemoryScope allocator, Rect2 defaultSize, boolean zeroedBuffers, Object defaultValue)
    {
        super((byte) 0);
        this.elementType = type;
        this.allocator = allocator;
        this.bounds = defaultSize;
        this.zeroed = zeroedBuffers;
        this.defaultValue = defaultValue;
    }

    @Override
    public final BufferProxy create()
    {
        // The element type is converted to its wrapper on every call, FormattableValue.current()
        // is read when create runs, and the stored Rect2 reference is passed along as is.
        return new BufferProxy(new AuthParams().wrapperOf(this.elementType),
                FormattableValue.current(), this.allocator, this.bounds, this.zeroed, this.defaultValue);
    }
}
