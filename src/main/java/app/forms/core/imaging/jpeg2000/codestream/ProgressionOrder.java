/*
 * Registers ProgressionOrderType with BitFlags when the class loads; the private constructor keeps
 * it from being instantiated.
 */
package app.forms.core.imaging.jpeg2000.codestream;

import app.forms.imaging.core.BitFlags;

// Define the allowable packet progression orders
public final class ProgressionOrder extends BitFlags {


    private ProgressionOrder() {
    }

    static {
        Class ProgressionOrderFlags = ProgressionOrder.class;
        register(new ProgressionOrderType(ProgressionOrderFlags, Integer.class));
    }
}
