package app.forms.engine.internal.common.reflection;

import app.runtime.internal.toolkit.base.lang.PrimitiveBoxes;

/**
 * Resolves the class that stores values of a given type: the boxed number, char and boolean
 * classes stand for value types, so they resolve to their primitive classes (Integer to int);
 * every other class, Void included, resolves to itself.
 */
public final class ClassResolver {
    @SuppressWarnings("unchecked")
    public <T> Class<T> resolve(final Class<T> type) {
        // Void is kept out of the lookup, so it always resolves to itself, as the class comment
        // requires.
        Class<?> primitive = type == Void.class ? null : PrimitiveBoxes.toPrimitive(type);
        return primitive != null ? (Class<T>) primitive : type;
    }
}
