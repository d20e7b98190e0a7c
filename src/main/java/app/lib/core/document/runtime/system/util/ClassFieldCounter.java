package app.lib.core.document.runtime.system.util;

import sdk.core.framework.graphics.internal.common.memory.SizeCalculator;
import app.forms.core.common.lang.base.types.Conversions;

/**
 * Delegates wholly to the size calculator over the wrapped type info; no counting happens here.
 */
public final class ClassFieldCounter {

    public static int countFields(Class type) {
        return SizeCalculator.sizeOf(Conversions.getTypeInfo(type));
    }
}
