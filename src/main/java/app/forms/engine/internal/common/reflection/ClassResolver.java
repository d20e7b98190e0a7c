package app.forms.engine.internal.common.reflection;

/**
 * Resolves the class that stores values of a given type: the boxed number, char and boolean
 * classes stand for value types, so they resolve to their primitive classes (Integer to int);
 * every other class resolves to itself.
 */
public final class ClassResolver {
    @SuppressWarnings("unchecked")
    public <T> Class<T> resolve(final Class<T> type) {
        if (type == Byte.class) {
            return (Class<T>) Byte.TYPE;
        } else if (type == Short.class) {
            return (Class<T>) Short.TYPE;
        } else if (type == Integer.class) {
            return (Class<T>) Integer.TYPE;
        } else if (type == Long.class) {
            return (Class<T>) Long.TYPE;
        } else if (type == Float.class) {
            return (Class<T>) Float.TYPE;
        } else if (type == Double.class) {
            return (Class<T>) Double.TYPE;
        } else if (type == Character.class) {
            return (Class<T>) Character.TYPE;
        } else if (type == Boolean.class) {
            return (Class<T>) Boolean.TYPE;
        }
        return type;
    }
}
