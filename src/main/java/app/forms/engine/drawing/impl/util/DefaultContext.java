/*
 * A SortedList ordered by StringComparator by default, or by AccentInsensitiveComparator when
 * built with false.
 */
package app.forms.engine.drawing.impl.util;

import lib.runtime.core.internal.compat.system.collections.SortedList;

public class DefaultContext extends SortedList {
    public DefaultContext() {
        this(true);
    }

    public DefaultContext(boolean caseSensitive) {
        super(caseSensitive ? StringComparator.INSTANCE : AccentInsensitiveComparator.INSTANCE);
    }
}
