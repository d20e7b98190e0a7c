/*
 * Registers the handshake message-type names and values once, in a static initializer, under this
 * class with Byte as container; no instance is ever created.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.handshake;

import app.forms.common.runtime.interop.system.core.Annotated;
import app.forms.imaging.core.BitFlags;

@Annotated
public final class HandshakeTypeRegistry extends BitFlags {
    static {
        register(new HandshakeType(HandshakeTypeRegistry.class, Byte.class));
    }

    /** Prevent instantiation. */
    private HandshakeTypeRegistry() {
    }
}
