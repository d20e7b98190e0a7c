package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.TypeWrapper;

/**
 * A property of a type (the .NET PropertyInfo): a name with an optional getter and setter.
 * TypeWrapper.getDeclaredFields/getDeclaredProperties return it; PropertyAccessor is the
 * implementation built from a class's accessor methods.
 */
public abstract class ColorSpace2 extends ReflectElement {
    /** The type that declares this property. */
    public abstract TypeWrapper getDeclaringType();

    /** The index parameters of the property (empty for a plain property). */
    public abstract ParameterInfo[] getParameters();

    /** The getter, or null when there is none. */
    public abstract ExecutableSignature getGetter(boolean nonPublic);

    /** The setter, or null when there is none. */
    public abstract ExecutableSignature getSetter(boolean nonPublic);

    public abstract boolean hasGetter();

    /** The type of the property's value. */
    public abstract TypeWrapper getReturnType();

    /** Reads the property of obj with the given index values. */
    public abstract Object invoke(Object obj, Object[] index);

    /** Writes value to the property of obj with the given index values. */
    public abstract void setValue(Object obj, Object value, Object[] index);

    /** Reads the property of obj (no index). */
    public Object getValue(Object obj) {
        // A null index stands for no index values, so this suits only a plain property; an indexed
        // one needs invoke with its index values.
        return invoke(obj, null);
    }
}
