/*
 * Non-instantiable flag type whose static block registers the CompressionValue table, with Integer
 * as the underlying type.
 */
package app.forms.core.imaging.tiff;

import app.forms.imaging.core.BitFlags;

/**
 * Compression scheme.
 */
public final class Compression extends BitFlags {
    static {
        register(new CompressionValue(Compression.class, Integer.class));
    }

    /**
     * Compression scheme.
     */
    private Compression() {
    }
}
