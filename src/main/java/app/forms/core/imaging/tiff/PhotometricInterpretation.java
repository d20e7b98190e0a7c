/*
 * Non-instantiable flag type for colour-space interpretation; its static block registers
 * PhotometricValue with Integer as the underlying type.
 */
package app.forms.core.imaging.tiff;

import app.forms.imaging.core.BitFlags;

/**
 * 色彩空间表示方式.
 */
public final class PhotometricInterpretation extends BitFlags {
    static {
        register(new PhotometricValue(PhotometricInterpretation.class, Integer.class));
    }

    /**
     * 色彩空间表示方式.
     */
    private PhotometricInterpretation() {
    }
}
