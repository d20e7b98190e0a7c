/*
 * Non-instantiable flag type for TIFF tags; its static block registers TiffTagValue with Integer
 * as the underlying type.
 */
package app.forms.core.imaging.tiff;

import app.forms.imaging.core.BitFlags;

/**
 * 存储TIFF字段标签.
 */
public final class TiffTag extends BitFlags {
    static {
        register(new TiffTagValue(TiffTag.class, Integer.class));
    }

    /**
     * 存储TIFF字段标签.
     */
    private TiffTag() {
    }
}
