package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.handshake;

import lib.internal.core.platform.lang.EnumType;
import app.forms.imaging.core.BitFlags;

@EnumType
public final class HandshakeTypeRegistry extends BitFlags {
    static {
        // Registers the handshake type names and values with Byte as their value type when the
        // class is first loaded.
        register(new HandshakeType(HandshakeTypeRegistry.class, Byte.class));
    }

    /** Prevent instantiation. */
    private HandshakeTypeRegistry() {
    }
}
