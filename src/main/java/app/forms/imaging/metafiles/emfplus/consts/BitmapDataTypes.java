/*
 * Loading the class runs the static block, which registers a BitmapDataType with Integer values;
 * the private constructor blocks instances.
 */
package app.forms.imaging.metafiles.emfplus.consts;

import app.forms.imaging.core.BitFlags;

public final class BitmapDataTypes extends app.forms.imaging.core.BitFlags {

    static {
        BitFlags.register(new BitmapDataType(BitmapDataTypes.class, Integer.class));

    }

    private BitmapDataTypes() {
    }
}
