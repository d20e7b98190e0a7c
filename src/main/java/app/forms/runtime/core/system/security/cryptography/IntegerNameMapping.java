package app.forms.runtime.core.system.security.cryptography;

import app.forms.runtime.core.system.FlagRegistry;

public final class IntegerNameMapping
    extends FlagRegistry
{

    static {
        // Registers the mapping once, when the class is first initialised.
        // The padding modes BlockCipherBase.setPadding accepts: None 1, PKCS7 2, Zeros 3,
        // ANSIX923 4, ISO10126 5.
        FlagRegistry.register(new ValueFormatter(IntegerNameMapping.class, Integer.class) {{
            addValue("None", 1L);
            addValue("PKCS7", 2L);
            addValue("Zeros", 3L);
            addValue("ANSIX923", 4L);
            addValue("ISO10126", 5L);
        }});
    }

}
