/*
 * Maps each Java Class to one JavaClassDescriptor, created on the first request and returned on
 * every later one; nothing in this class removes entries.
 */
package app.forms.core.platform.runtime.reflection;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

import java.util.HashMap;
import java.util.Map;

public final class TypeCache {
    /**
     * Keyed by the Class itself, so each class gets its own entry and its own wrapper.
     */
    private static final Map<Class<?>, TypeWrapper> cache = new HashMap<>();

    public static TypeWrapper forClass(Class<?> aClass) {
        // A null class is rejected before the lock is taken.
        if(aClass == null) {
            throw new ArgumentNullException("aClass", "Class should be not null");
        } else {
            Class<?> key = aClass;
            // Lookup and insert happen under one lock on the map, so concurrent first requests for
            // the same class still share a single wrapper.
            synchronized(cache) {
                TypeWrapper wrapper = cache.get(key);
                if(wrapper == null) {
                    wrapper = new JavaClassDescriptor(aClass);
                    cache.put(key, wrapper);
                }

                return wrapper;
            }
        }
    }
}
