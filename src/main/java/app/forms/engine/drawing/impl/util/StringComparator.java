package app.forms.engine.drawing.impl.util;

import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Comparator;

public class StringComparator
        implements Comparator {
    public static final Comparator INSTANCE = new StringComparator();

    private StringComparator() {
    }

    /**
     * Both arguments are cast to String, and any other type throws ClassCastException.
     */
    public int compare(Object x, Object y) {
        return StringUtils2.indexOfOrdinal((String) x, (String) y);
    }
}
