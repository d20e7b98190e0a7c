package lib.shared.core.runtime.port.system.xml;

import java.util.Comparator;

/**
 * Orders node cursors by document position (the second comparator of NodeOrderComparator's
 * file, in a file of its own).
 */
final class NodeOrderComparator2 implements Comparator {

    /**
     * Both arguments must be AbstractNodeCursor, or the cast throws ClassCastException; ordering is
     * delegated to AbstractNodeCursor.compare.
     */
    public int compare(Object o1, Object o2) {

        // A null first argument throws NullPointerException when its compare is called.
        return ((AbstractNodeCursor)o1).compare((AbstractNodeCursor)o2);
    }
}
