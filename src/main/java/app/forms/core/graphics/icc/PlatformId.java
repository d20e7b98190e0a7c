/*
 * Registers a value formatter for the class in a static initializer, pairing six platform names
 * with their Long codes. "Unknown" maps to 0. The private constructor stops instances from being
 * made.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.FlagRegistry;

final class PlatformId extends FlagRegistry
{

    private PlatformId() { }

    static
    {
        register(new ValueFormatter(PlatformId.class, Long.class)
        {{
            addValue("Macintosh", 0x4150504cL);
            addValue("Microsoft", 0x4d534654L);
            addValue("Solaris", 0x53554e57L);
            addValue("SGI", 0x53474920L);
            addValue("Taligent", 0x54474e54L);
            addValue("Unknown", 0L);
        }});
    }
}
