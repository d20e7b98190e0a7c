/*
 * Orders SortEntry objects ascending by key, returning the key difference, for use by
 * ArrayUtils.sortByKeys.
 */
package app.shared.lib.graphics.internal.core.arrays;

import java.util.Comparator;

final class KeyComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        ArrayUtils.SortEntry o1 = (ArrayUtils.SortEntry) first;
        ArrayUtils.SortEntry o2 = (ArrayUtils.SortEntry) second;
        return o1.key - o2.key;
    }
}
