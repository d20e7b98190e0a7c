/*
 * Registers a name-to-long value table for this flag class when the class loads; it has no public
 * constructor.
 */
package app.forms.imaging.layers;

import app.forms.imaging.core.BitFlags;

public final class BlendLongType
extends BitFlags {
    private BlendLongType() {
    }

    static {
        BitFlags.register(new BlendModeTable(BlendLongType.class, Long.class));
    }
}
