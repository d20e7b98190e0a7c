/*
 * Registers a TextLayoutFlags table for this class with Integer values when the class loads.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.common.runtime.interop.system.core.Annotated;
import app.forms.imaging.core.BitFlags;

@Annotated
public final class BoolDecoder extends BitFlags {
    static {
        BitFlags.register(new TextLayoutFlags(BoolDecoder.class, Integer.class));
    }
}
