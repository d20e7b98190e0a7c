package app.forms.core.internal.platform.system.io;

import app.forms.runtime.core.system.FlagRegistry;

/**
 * Registers a plain-value formatter that pairs this class with {@link Integer}.
 */
public final class IntegerConverterRegistry extends FlagRegistry
{
    static {
        // Runs once, when the class is first initialized; referencing the class is what triggers
        // registration.
        FlagRegistry.register(
                new ValueFormatter(IntegerConverterRegistry.class, Integer.class) { }
        );
    }
}
