/*
 * Registers a bitmask formatter in a static initializer with two named flag bits, 0x1 and 0x2. The
 * private constructor stops instances from being made.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.FlagRegistry;

final class ProfileFlags extends FlagRegistry
{

    private ProfileFlags() {
    }

    static {
        register(new BitmaskFormatter(ProfileFlags.class, Long.class)
        {{
            addValue("EmbeddedProfile", 0x00000001L);
            addValue("UseWithEmbeddedDataOnly", 0x00000002L);
        }});
    }
}
