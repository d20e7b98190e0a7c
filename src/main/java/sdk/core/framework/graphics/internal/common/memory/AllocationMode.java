/*
 * Registers four named allocation modes, with codes 0 to 3, in the single-flag set; these are the
 * same codes that AllocatorFactory.forType switches on.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.forms.imaging.core.BitFlags;

/**
 * Used to define buffer allocation behaviour.
 */
final class AllocationMode extends BitFlags.SingleFlags
{
    AllocationMode(Class type, Class valueType)
    {
        super(type, valueType);

        addValue("Standard", 0L);
        addValue("Exact", 1L);
        addValue("ExactMaxAllowed", 2L);
        addValue("SmallObject", 3L);
    }
}
