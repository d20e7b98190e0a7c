/*
 * Orders arguments by String.compareTo after casting both, so any argument that is not a String
 * throws ClassCastException.
 */
package app.forms.engine.drawing.impl.util;

import java.util.Comparator;

public class StringComparator
        implements Comparator {
    public static final Comparator INSTANCE = new StringComparator();

    private StringComparator() {
    }

    public int compare(Object x, Object y) {
        return ((String) x).compareTo((String) y);
    }
}
