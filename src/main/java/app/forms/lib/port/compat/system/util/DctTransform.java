/*
 * Looks up a map key and, if it is absent, stores a default chosen from the runtime component type
 * of the one-element array into its first slot.
 */
package app.forms.lib.port.compat.system.util;

import app.forms.core.common.lang.base.types.BaseValueSupplier;


import java.util.Map;

@Deprecated
public class DctTransform {

    // Stores the mapped value in defaultLoc[0], or a default instance of the array's component type if the key is absent.
    public static <K, V> boolean fetchOrCreate(final Map<K, V> map, final K key, final V[] defaultLoc) {
        // A present key mapped to null still counts as found and stores null.
        boolean found = map.containsKey(key);
        if (found) defaultLoc[0] = map.get(key);
        else {
            try {
                final Class<?> genericTypeClass = defaultLoc.getClass().getComponentType();
                // Number types get zero and BaseValueSupplier types get their no-arg constructor;
                // anything else gets null. Reflection failures are rethrown as RuntimeException.
                defaultLoc[0] = Number.class.isAssignableFrom(genericTypeClass) ? (V) zeroOf(genericTypeClass)
                        : BaseValueSupplier.class.isAssignableFrom(genericTypeClass) ? (V) genericTypeClass.newInstance()
                        : null;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        return found;
    }

    private static Object zeroOf(final Class<?> numberClass) throws Exception {
        try {
            return numberClass.getConstructor(int.class).newInstance(0);
        } catch (NoSuchMethodException e) {
            // Fallback for classes without an int constructor, such as BigInteger, which has a
            // String one.
            return numberClass.getConstructor(String.class).newInstance("0");
        }
    }
}
