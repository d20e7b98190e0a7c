/*
 * On class load, registers one NetworkErrorCodes entry for this class and Integer; it cannot be
 * instantiated.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.FlagRegistry;

public final class IntegerTypeRegistry extends FlagRegistry {
    static {
        register(new NetworkErrorCodes(IntegerTypeRegistry.class, Integer.class));
    }

    private IntegerTypeRegistry() {
    }
}
