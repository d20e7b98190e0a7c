package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

import app.forms.runtime.core.system.FlagRegistry;

/**
 * Registration happens once, when the class is first initialized; no instances are created.
 */
public final class IntegerCodec extends FlagRegistry {

    /**
     * registers this type with the Integer value type
     */
    static {
        FlagRegistry.register(new AddressFamily(IntegerCodec.class, Integer.class));
    }

    /**
     * private constructor
     */
    private IntegerCodec() {
        super();
    }
}
