package app.lib.core.document.runtime.system.util;

import sdk.core.framework.graphics.internal.common.memory.LockedMap;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

/**
 * Caches one default instance per class, shared by all threads through a locked map.
 */
public final class InstanceRegistry {

    private static LockedMap<Class, Object> cache = new LockedMap<Class, Object>();

    public static boolean isInstance(Object obj, Class type) {
        // True when obj equals the cached default for the type, for example a zero value for a
        // special type.
        return ReferenceUtil.valuesEqual(obj, getInstance(type));
    }

    public static <T> T getInstance(Class type) {
        // A cached null also counts as present, so non-special types are resolved only once.
        if (cache.containsKey(type)) {
            return (T) cache.get(type);
        }
        TypeWrapper info = Conversions.getTypeInfo(type);
        Object result = null;
        // Only special types get a default value; for all others null is cached and returned.
        if (info.isSpecialType()) {
            result = Conversions.defaultValue(info.toJavaClass());
        }
        cache.put(type, result);
        return (T) result;
    }

    /**
     * Checks only the interfaces listed directly on source, by exact class identity; superclasses
     * and inherited interfaces are not walked.
     */
    public static boolean isSubtypeOf(TypeWrapper source, TypeWrapper other) {
        for (TypeWrapper infc : source.getInterfaces()) {
            if (infc.toJavaClass() == other.toJavaClass()) {
                return true;
            }
        }
        return false;
    }
}
