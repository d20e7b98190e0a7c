/*
 * Registers three named mode values, KEY_MODE, VALUE_MODE and ENTRY_MODE, as 0, 1 and 2 in a
 * `BitFlags.MultiFlags` set.
 */
package lib.runtime.core.internal.compat.system.collections;

import app.forms.imaging.core.BitFlags;

final class IterationModes extends BitFlags.MultiFlags {
    IterationModes(Class type, Class baseType) {
        super(type, baseType);
        addValue("KEY_MODE", 0L);
        addValue("VALUE_MODE", 1L);
        addValue("ENTRY_MODE", 2L);
    }
}
