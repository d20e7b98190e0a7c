package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.imaging.core.BitFlags;

/**
 * Has no instances; it exists only for the registration done by the static block.
 */
public final class ShortTypeRegistry extends BitFlags {

    // Registers this type with Short as its value type
    static {
        // Runs once, when the class is first initialised.
        register(new StoreNameTable(ShortTypeRegistry.class, Short.class));
    }

    private ShortTypeRegistry() {
    }
}
