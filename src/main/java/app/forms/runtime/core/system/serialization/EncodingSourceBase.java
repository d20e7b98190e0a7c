package app.forms.runtime.core.system.serialization;

import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.platform.runtime.reflection.ReflectElement;

import java.util.Comparator;

/**
 * Orders the serialization event methods of a type so those declared by a base class come before
 * those of the classes derived from it, the order in which the events call them.
 */
final class EncodingSourceBase implements Comparator<Object>
{
    @Override
    public int compare(Object first, Object second) {
        // Only ReflectElement values are accepted; anything else fails the cast. Equal depth
        // compares 0, so a stable sort keeps declared order within one class.
        return Integer.compare(depth((ReflectElement) first), depth((ReflectElement) second));
    }

    /** How many base types lie above the method's declaring type. */
    private static int depth(ReflectElement method) {
        int depth = 0;
        // Counting starts at the base type. A type with no base gives 0, and one derived from it
        // gives 1.
        for (TypeWrapper type = method.getDeclaringClass().getBaseType(); type != null; type = type.getBaseType()) {
            depth++;
        }
        return depth;
    }
}
