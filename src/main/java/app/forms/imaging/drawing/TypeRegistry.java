/*
 * When the class loads, registers a FontStyle flag type keyed by this class, with Integer as its
 * underlying type.
 */
package app.forms.imaging.drawing;

import app.forms.common.runtime.interop.system.core.Annotated;
import app.forms.imaging.core.BitFlags;

@Annotated
public final class TypeRegistry extends BitFlags {
    private TypeRegistry() {
    }

    static {
        register(new FontStyle(TypeRegistry.class, Integer.class));
    }
}
