/*
 * Names the six file-mode values, 1 to 6, for formatting through a value formatter rather than the
 * bitmask formatter used for access flags.
 */
package app.forms.core.internal.platform.system.io;

import app.forms.runtime.core.system.FlagRegistry;

final class FileModeFlags extends FlagRegistry.ValueFormatter
{
    FileModeFlags(final Class clazz, final Class clazz2) {
        super(clazz, clazz2);
        this.addValue("CreateNew", 1L);
        this.addValue("Create", 2L);
        this.addValue("Open", 3L);
        this.addValue("OpenOrCreate", 4L);
        this.addValue("Truncate", 5L);
        this.addValue("Append", 6L);
    }
}
