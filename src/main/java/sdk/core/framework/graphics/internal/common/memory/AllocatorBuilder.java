/*
 * Each call creates a new child of MemoryScope.ROOT. When the argument is non-null, the child's
 * limit is set from one numeric property of it: the retry count for options, the stroke width for
 * paint settings. A null argument yields a child with whatever limit createChild gives it.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.PaintState;

/**
 * Creates child memory scopes configured from options or settings.
 */
public final class AllocatorBuilder
{
    public static MemoryScope fromOptions(AbstractImageOptions options)
    {
        MemoryScope child = MemoryScope.ROOT.createChild();
        if (options != null)
            child.setLimit(options.getRetryCount());
        return child;
    }

    public static MemoryScope fromSettings(PaintState settings)
    {
        MemoryScope child = MemoryScope.ROOT.createChild();
        if (settings != null)
            child.setLimit(settings.getStrokeWidth());
        return child;
    }
}
