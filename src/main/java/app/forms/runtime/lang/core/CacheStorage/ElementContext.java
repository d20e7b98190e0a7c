/*
 * Formatter registering KEY_MODE, VALUE_MODE and ENTRY_MODE as 0, 1 and 2.
 */
package app.forms.runtime.lang.core.CacheStorage;

import app.forms.runtime.core.system.FlagRegistry;

final class ElementContext extends FlagRegistry.ValueFormatter {

    ElementContext(Class key, Class value) {
        super(key, value);
        addValue("KEY_MODE", 0L);
        addValue("VALUE_MODE", 1L);
        addValue("ENTRY_MODE", 2L);
    }
}
