/*
 * Class initialization registers an ImageDataType with Integer values, and the private constructor
 * prevents instantiation.
 */
package app.forms.imaging.metafiles.emfplus.consts;

import app.forms.imaging.core.BitFlags;

public final class ImageDataTypes extends app.forms.imaging.core.BitFlags {

    static {
        BitFlags.register(new ImageDataType(ImageDataTypes.class, Integer.class));

    }

    private ImageDataTypes() {
    }
}
