/*
 * A SeekableBuffer whose seek hook does nothing, so moving its cursor only records the new value.
 */
package app.forms.runtime.internal.impl.buffers;

import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.runtime.internal.impl.util.FormattableValue;

public class SeekCallbackBuffer extends SeekableBuffer {

    public SeekCallbackBuffer(FormattableValue owner, MemoryScope source) {
        super(owner, source);
    }

    @Override
    protected final void onSeek(long oldCursor, long newCursor) {}
}
