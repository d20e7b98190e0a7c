/*
 * Holds no instances; its static block registers an AllocationMode pairing this class with
 * Integer.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.forms.imaging.core.BitFlags;

public final class IntegerSupport extends BitFlags {
    static {
        register(new AllocationMode(IntegerSupport.class, Integer.class));
    }

    private IntegerSupport() {
    }
}
