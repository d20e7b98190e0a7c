package app.forms.runtime.core.system.xml;

import java.util.Comparator;

final class EmptyComparator implements Comparator {
    EmptyComparator() {
    }

    // No ordering is defined for this comparator.
    @Override
    public int compare(Object first, Object second) {
        // Every call throws, even when both arguments are the same object.
        throw new UnsupportedOperationException();
    }
}
