/*
 * Registers the ProgressionTable names and values, typed as Integer, once when the class loads.
 */
package app.forms.imaging.codec.core.jpeg2000;

import app.forms.imaging.core.BitFlags;

public final class ProgressionOrder extends BitFlags {
    static {
        register(new ProgressionTable(ProgressionOrder.class, Integer.class));
    }

    private ProgressionOrder() {
    }

}
