/*
 * Stores string-keyed long settings in a culture-aware Hashtable2, optionally copied from another
 * bundle; getLong tries the key, then the "*" entry, then a fixed default.
 */
package lib.imaging.core.internal.runtime.system.config;

import lib.runtime.core.internal.compat.system.collections.CultureComparer2;
import lib.runtime.core.internal.compat.system.collections.CultureHashCodeProvider;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;
import app.forms.core.common.lang.base.types.Conversions;

public class ConfigBundle
{
    private Hashtable2 values = new Hashtable2(CultureHashCodeProvider.getInstance(), CultureComparer2.create());

    public ConfigBundle(Object value)
    {
        // A null or non-ConfigBundle argument is not an error; it simply leaves this bundle empty.
        if (value != null && Conversions.isInstanceOf(value, ConfigBundle.class))
        {
            ConfigBundle cc = (ConfigBundle)value;
            // Entries are copied into this bundle's own table, so keys added to the source later
            // do not appear here.
            for (String key : (IndexedCollection<String>) cc.values.getKeys())
            {
                values.set(key, cc.values.get(key));
            }
        }
    }

    public long getLong(String key)
    {
        Object value = values.get(key);
        // Fall back to the wildcard entry when the key is not present.
        if (value == null) value = values.get("*");
        // Reached only when neither the key nor "*" is stored.
        if (value == null) return Conversions.toUnsignedLong(2, 9);
        return Conversions.requireValue(value, long.class);
    }

}
