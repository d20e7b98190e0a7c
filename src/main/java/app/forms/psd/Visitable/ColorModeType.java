/*
 * Class that cannot be instantiated; its static initializer registers the color mode table with
 * Short as the primitive type.
 */
package app.forms.psd.Visitable;

import app.forms.imaging.core.BitFlags;

public final class ColorModeType
extends BitFlags {
    private ColorModeType() {
    }

    static {
        BitFlags.register(new ColorModeEnum(ColorModeType.class, Short.class));
    }
}
