/*
 * Non-instantiable type whose static initializer registers a ChainStatusFlags built from itself
 * and Integer on first class initialization.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.imaging.core.BitFlags;
import app.forms.common.runtime.interop.system.core.Annotated;

@Annotated
public final class ElementContext extends BitFlags {

    static {
        BitFlags.register(new ChainStatusFlags(ElementContext.class, Integer.class));
    }

    private ElementContext() {
    }
}
