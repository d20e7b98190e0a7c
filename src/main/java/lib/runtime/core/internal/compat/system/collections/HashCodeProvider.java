package lib.runtime.core.internal.compat.system.collections;

/**
 * Supplies hash codes for keys, so a table can hash by a rule other than the keys' own hashCode.
 */
public interface HashCodeProvider {
    /**
     * Keys that the paired comparer finds equal must get equal codes.
     */
    int getHashCode(Object obj);
}
