package app.forms.runtime.core.system.security.cryptography;

import app.forms.runtime.core.system.FlagRegistry;

/**
 * The block cipher modes BlockCipherBase.setMode accepts: CBC 1, ECB 2, OFB 3, CFB 4, CTS 5.
 */
public final class DictInitializer extends FlagRegistry {

    static {
        FlagRegistry.register(new ValueFormatter(DictInitializer.class, Integer.class) {{
            addValue("CBC", 1L);
            addValue("ECB", 2L);
            addValue("OFB", 3L);
            addValue("CFB", 4L);
            addValue("CTS", 5L);
        }});
    }

    private DictInitializer() {
    }
}
