package shared.platform.core.runtime.system.security.collections;

import java.util.Iterator;

/**
 * The runtime port's enumerator: an iterator over the items of a collection, in order.
 */
public interface ItemIterator extends Iterator {
}
