/*
 * Registers LineCap's flag values with BitFlags through ArrowStyleType when the class initializes.
 */
package app.forms.system.graphics.core.drawing2d;

import app.forms.imaging.core.BitFlags;

public final class LineCap extends BitFlags {
    static {
        BitFlags.register(new ArrowStyleType(LineCap.class, Integer.class));
    }
}
