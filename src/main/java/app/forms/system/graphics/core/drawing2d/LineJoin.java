/*
 * Registers LineJoin's flag values with BitFlags through LineJoinValues when the class
 * initializes.
 */
package app.forms.system.graphics.core.drawing2d;

import app.forms.imaging.core.BitFlags;

public final class LineJoin extends BitFlags {
    static {
        BitFlags.register(new LineJoinValues(LineJoin.class, Integer.class));
    }
}
