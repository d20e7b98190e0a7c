/*
 * Deprecated contract for supplying a hash code for an object; DocumentCatalog implements it with
 * case-insensitive string hashing.
 */
package lib.runtime.core.internal.compat.system.collections;

@Deprecated
public interface CatalogChangeListener {
	public int getHashCode(Object obj);
}
