/*
 * Names the access bits for flag formatting; Read and Write are single bits, and ReadWrite, value
 * 3, is both combined.
 */
package app.forms.core.internal.platform.system.io;

import app.forms.runtime.core.system.FlagRegistry;

final class FileAccessFlags extends FlagRegistry.BitmaskFormatter
{
    FileAccessFlags(final Class clazz, final Class clazz2) {
        super(clazz, clazz2);
        this.addValue("Read", 1L);
        this.addValue("Write", 2L);
        this.addValue("ReadWrite", 3L);
    }
}
