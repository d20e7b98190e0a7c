/*
 * Gives an int hash for an object; StringHasher implements it.
 */
package app.forms.runtime.lang.core.CacheStorage;

@Deprecated
public interface HashProvider {
    int getHashCode(Object p0);
}
