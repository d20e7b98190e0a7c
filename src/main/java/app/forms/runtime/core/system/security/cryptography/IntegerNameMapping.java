package app.forms.runtime.core.system.security.cryptography;

import app.forms.runtime.core.system.FlagRegistry;

public final class IntegerNameMapping
    extends FlagRegistry
{

    static {
        // Registers the mapping once, when the class is first initialised.
        FlagRegistry.register(new TransformRecord(IntegerNameMapping.class, Integer.class));
    }

}
