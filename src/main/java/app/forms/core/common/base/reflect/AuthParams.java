package app.forms.core.common.base.reflect;

/**
 * Maps a primitive type onto its wrapper class (int to Integer, ...); any other type maps onto
 * itself.
 */
public final class AuthParams {

    public Class wrapperOf(Class type) {
        // Null and non-primitive types come back unchanged.
        if (type == null || !type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        // The only primitive left here is void.
        return Void.class;
    }
}
