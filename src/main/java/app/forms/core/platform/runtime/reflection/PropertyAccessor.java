/*
 * Represents a property as a getter and setter pair of ExecutableSignature methods; either may be
 * null, but not both. Queries prefer the getter and fall back to the setter for parameters,
 * declaring class and type. Reads and writes go through invokeGetter and invokeSetter. These fetch
 * the method through getGetter or getSetter and pass index arguments on, with the setter receiving
 * the new value after them.
 */
package app.forms.core.platform.runtime.reflection;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

final class PropertyAccessor extends ColorSpace2 {
    private ExecutableSignature getter;
    private ExecutableSignature setter;
    private final int index;
    private String name;

    public PropertyAccessor(ExecutableSignature getter, ExecutableSignature setter, int index) {
        this.getter = getter;
        this.setter = setter;
        this.index = index;
        // The name is the getter's name, or the setter's when there is no getter, cut by
        // StringUtils2.substringFrom at that method's acEobFlags value. The chosen method must be
        // a ReflectedMethod for the cast to succeed.
        name = (getter != null) ? StringUtils2.substringFrom(getter.getName(), ((ReflectedMethod) getter).acEobFlags) : StringUtils2.substringFrom(setter.getName(), ((ReflectedMethod) setter).acEobFlags);
    }

    @Override
    public final TypeWrapper getDeclaringType() {
        return null;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final ParameterInfo[] getParameters() {
        if (getter != null) return getter.getParameters();
        return setter.getParameters();
    }

    @Override
    public final ExecutableSignature getSetter(boolean nonPublic) {
        // Returns the stored setter whatever the nonPublic flag; getGetter behaves the same way.
        return this.setter;
    }

    @Override
    public final Object invoke(Object obj, Object[] methodArguments) {
        // Uses invoke attribute 60 with no binder or culture, and methodArguments serve as the
        // index arguments.
        return this.invokeGetter(obj, 60, null, methodArguments, null);
    }

    @Override
    public final boolean hasGetter() {
        return getter != null;
    }

    @Override
    public final TypeWrapper getReturnType() {
        // Without a getter, the type is the setter's last parameter; for example, set(int i,
        // Object v) gives the type of v. A setter with no parameters falls back to getSuperclass.
        if (getter != null) return getter.getSuperclass();
        ParameterInfo[] parameters = setter.getParameters();
        if (parameters.length > 0) {
            return parameters[parameters.length - 1].getMember();
        } else
            return setter.getSuperclass();
    }

    @Override
    public final void setValue(Object obj, Object value, Object[] methodArguments) {
        invokeSetter(obj, value, 60, null, methodArguments, null);
    }

    public final int getIndex() {
        return index;
    }

    @Override
    public final TypeWrapper getDeclaringClass() {
        if (getter != null) {
            return getter.getDeclaringClass();
        } else return setter.getDeclaringClass();
    }

    @Override
    public final ExecutableSignature getGetter(boolean nonPublic) {
        return this.getter;
    }

    public final void invokeSetter(Object obj, Object value, int invokeAttribute, EmfPlusPathCodec binder, Object[] index, CharsetUtil culture) {
        CallableInfo setMethod = getSetter(true);
        if (setMethod == null)
            throw new ArgumentException("Property set method not found.");

        Object[] args;
        if (index != null) {
            // For example, index {3, "k"} with value v gives args {3, "k", v}, and a null index
            // gives {v}.
            args = new Object[index.length + 1];
            for (int i = 0; i < index.length; i++)
                args[i] = index[i];
            args[index.length] = value; // value is the last argument
        } else
            args = new Object[]{value};
        setMethod.invoke(obj, invokeAttribute, binder, args, culture);
    }

    public final Object invokeGetter(Object obj, int invokeAttribute, EmfPlusPathCodec binder, Object[] index, CharsetUtil culture) {
        CallableInfo getMethod = getGetter(true);
        if (getMethod == null)
            throw new ArgumentException("Property Get method was not found.");
        // The index array becomes the full argument list, and the culture is always passed as
        // null.
        return getMethod.invoke(obj, invokeAttribute, binder, index, null);
    }
}
