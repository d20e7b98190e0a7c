/*
 * Class that cannot be instantiated; loading it registers CompressionEnum with BitFlags, typed as
 * Short.
 */
package app.forms.psd.Visitable;

import app.forms.imaging.core.BitFlags;

public final class CompressionType
extends BitFlags {
    private CompressionType() {
    }

    static {
        BitFlags.register(new CompressionEnum(CompressionType.class, Short.class));
    }
}
