package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.BitFlags;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;

/**
 * Base for keyword properties; subclasses must declare T through their generic superclass so
 * newArray can build a typed result array.
 */
public abstract class KeywordValue<T extends BitFlags> implements Converter<T>
{
    /**
     * Throws ClassCastException when the class's superclass is raw, since getGenericSuperclass
     * then returns a plain Class.
     */
    public static Class<? extends BitFlags> getValueClass(Class type)
    {
        // Reads the type argument T from the given class's generic superclass
        final ParameterizedType superclass = (ParameterizedType)type.getGenericSuperclass();
        return (Class<? extends BitFlags>)superclass.getActualTypeArguments()[0];
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parse(final String value)
    {
        // A one-element array acts as the out parameter for tryParse.
        T[] result = newArray(getClass(), 1);
        if (!parseInto(value, result))
        {
            // Only subclasses whose tryParse returns false on unknown input reach this throw;
            // others throw inside tryParse.
            throw new ArgumentException("value");
        }
        return result[0];
    }

    // Creates an array of the value type T declared by the given class
    public T[] newArray(Class type, int size)
    {
        // The array element type comes from the runtime type argument, so casts like (MediaKind[])
        // in subclasses succeed.
        return (T[])Array.newInstance(getValueClass(type), size);
    }
}
