package lib.shared.core.runtime.port.system.xml;

import java.util.Comparator;

final class NodeOrderComparator implements Comparator {

    /**
     * Both arguments must be ClockNode, or the cast throws ClassCastException; ordering is
     * delegated to ClockNode.compare.
     */
    public int compare(Object o1, Object o2) {

        return ((ClockNode)o1).compare((ClockNode)o2);
    }
}
