package app.forms.core.platform.runtime.reflection;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

import java.util.HashMap;
import java.util.Map;

public final class TypeCache {
    /**
     * Keyed by Class.hashCode, not by the Class, so two classes with equal hash codes share one
     * entry and get the same wrapper.
     */
    private static final Map<Integer, TypeWrapper> cache = new HashMap<>();

    public static TypeWrapper forClass(Class<?> aClass) {
        if(aClass == null) {
            throw new ArgumentNullException("aClass", "Class should be not null");
        } else {
            Integer hashCode = Integer.valueOf(aClass.hashCode());
            // Lookup and insert happen under one lock, so each key gets only one wrapper even with
            // concurrent callers.
            synchronized(cache) {
                TypeWrapper wrapper = cache.get(hashCode);
                if(wrapper == null) {
                    wrapper = new JavaClassDescriptor(aClass);
                    cache.put(hashCode, wrapper);
                }

                return wrapper;
            }
        }
    }
}
