/*
 * On class initialization, registers a bit-flag formatter that names the Read, Write and ReadWrite
 * values.
 */
package app.forms.core.internal.platform.system.io;

import app.forms.runtime.core.system.FlagRegistry;

public final class CatalogChangeListener extends FlagRegistry
{
    static {
        FlagRegistry.register(new FileAccessFlags(CatalogChangeListener.class, Integer.class));
    }
}
