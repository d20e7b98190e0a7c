/*
 * Wraps a Java constructor as an executable member of the runtime's reflection model. The
 * constructor's Java modifiers are turned into the runtime's access bits once, when the object is
 * built. Both invoke overloads compare the argument count with the declared parameter count.
 * Non-empty argument lists are checked through checkArguments, and the instance is created by
 * newInstance, which turns any reflective failure into a runtime exception. Parameter descriptions
 * are built lazily by getParameterInfos and handed out as copies by getParameters.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ReflectionException;
import app.forms.engine.core.base.util.PrimitiveWrappers;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class AbstractElement extends ExecutableMember {
    /**
     * Stays null until the first getParameterInfos call, which fills it and reuses it afterwards.
     */
    private ParameterInfo[] parameterInfos;
    private final Constructor constructor;
    /**
     * Position supplied by the creator of this wrapper; it is only stored and returned by
     * getIndex.
     */
    private final int index;
    private int modifiers;

    AbstractElement(final Constructor constructor, int index) {
        this.constructor = constructor;
        this.index = index;
        int m = constructor.getModifiers();
        // map the Java modifiers onto the runtime's access bits
        int access = 0;
        // Public maps to 6, protected to 4 and private to 1. A public constructor therefore ends
        // up with 6 | 0x1000 = 0x1006.
        if (Modifier.isPublic(m)) {
            access |= 6;
        }
        if (Modifier.isPrivate(m)) {
            access |= 1;
        }
        access |= Modifier.isProtected(m) ? 4 : 0;
        // Set for every constructor, whatever its Java modifiers.
        access |= 0x1000;

        this.modifiers = access;
    }


    /**
     * Returns the same array when PrimitiveWrappers accepts it for the constructor's parameter
     * types. Otherwise it throws ArgumentException, so no instance is created.
     */
    private static Object[] checkArguments(Object[] parameters, final Constructor member) {
        if (PrimitiveWrappers.isApplicableConstructor(member, parameters))
            return parameters;
        throw new ArgumentException();
    }

    private Object newInstance(Object[] parameters) {
        try {
            // Lets private and package-private constructors be called. Every exception, including
            // one thrown by the constructor body, is rethrown as InvocationTargetException2.
            this.constructor.setAccessible(true);
            return this.constructor.newInstance(parameters);
        } catch (Exception e) {
            throw new ReflectionException.InvocationTargetException2(e);
        }
    }


    @Override
    public final String getName() {
        // The static constructor name is chosen when isFinal() reports true; otherwise the
        // instance constructor name is returned.
        if (isFinal()) {
            return staticConstructorName;
        }
        return constructorName;
    }

    @Override
    public final ParameterInfo[] getParameters() {
        // An empty array is returned as is. Otherwise a copy is returned, so callers cannot alter
        // the cached array.
        ParameterInfo[] methodInfo = getParameterInfos();
        if (methodInfo.length == 0) {
            return methodInfo;
        }
        ParameterInfo[] result = new ParameterInfo[methodInfo.length];
        ArrayBase.copyRaw(methodInfo, 0, result, 0, methodInfo.length);
        return result;
    }

    @Override
    public final Object invoke(Object obj, int invokerAttributeMask, EmfPlusPathCodec binder, Object[] parameters, CharsetUtil culture) {
        // Constructors take no target instance, so any non-null obj is rejected.
        if (obj != null) {
            throw new ReflectionException.InvalidTargetException();
        }
        int formalCount = this.constructor.getParameterTypes().length;
        // A null argument array counts as zero arguments. For example, a two-parameter constructor
        // called with null fails here with ParameterCountException.
        int actualCount = (parameters != null) ? parameters.length : 0;
        if (formalCount != actualCount) {
            throw new ReflectionException.ParameterCountException("parameters do not match signature");
        }
        // Only a zero-parameter constructor reaches this branch, and Constructor.newInstance
        // accepts a null argument array as no arguments.
        if (actualCount <= 0)
            return this.newInstance(null);
        else {
            Object[] copyOfParameters = checkArguments(parameters, this.constructor);
            Object result = this.newInstance(copyOfParameters);
            // Copies the array used for the call back into the caller's array, element by element.
            System.arraycopy(copyOfParameters, 0, parameters, 0, actualCount);
            return result;
        }
    }

    @Override
    final ParameterInfo[] getParameterInfos() {
        if (this.parameterInfos == null) {
            this.parameterInfos = ParameterInfo.parametersOf(this);
        }
        return this.parameterInfos;
    }

    @Override
    final Type[] getGenericParameterTypes() {
        return this.constructor.getGenericParameterTypes();
    }

    @Override
    public final Object invoke(int invocationAttribute, EmfPlusPathCodec binder, Object[] parameters, CharsetUtil culture) {
        // Applies the same count check as the other overload but with no target check. The zero
        // case passes parameters through, which may be null or empty.
        int formalCount = this.constructor.getParameterTypes().length;
        int actualCount = (parameters != null) ? parameters.length : 0;
        if (formalCount != actualCount) {
            throw new ReflectionException.ParameterCountException("parameters do not match signature");
        }
        if (actualCount <= 0)
            return this.newInstance(parameters);
        else {
            Object[] copyOfParameters = checkArguments(parameters, this.constructor);
            Object result = this.newInstance(copyOfParameters);
            System.arraycopy(copyOfParameters, 0, parameters, 0, actualCount);
            return result;
        }
    }

    @Override
    final Type getReturnType() {
        // Constructors have no return type in this model.
        return null;
    }

    @Override
    public final Constructor getConstructor() {
        return this.constructor;
    }

    @Override
    public final TypeWrapper getDeclaringClass() {
        return Conversions.getTypeInfo(this.constructor.getDeclaringClass());
    }

    @Override
    public final int getModifiers() {
        return modifiers;
    }

    public final int getIndex() {
        return index;
    }
}
