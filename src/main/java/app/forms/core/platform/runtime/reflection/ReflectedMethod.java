/*
 * Wraps one java.lang.reflect.Method as an ExecutableSignature. The constructor derives a name
 * from the Named and Described annotations, then sorts that name into getter, setter, add or
 * remove accessor kinds. It also packs visibility, static, final, abstract and accessor bits into
 * modifierBits. Parameter descriptions and the return parameter are built lazily through
 * ParameterInfo and cached. invoke checks the argument count, substitutes defaults for null
 * special-type arguments, and calls the method reflectively, wrapping failures in
 * InvocationTargetException2.
 */
package app.forms.core.platform.runtime.reflection;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.internal.platform.compat.system.reflection.InvocationTargetException2;
import app.forms.core.internal.platform.compat.system.reflection.ParameterCountException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.Described;
import app.forms.core.common.lang.base.types.Named;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class ReflectedMethod extends ExecutableSignature {
    /**
     * Built on first use by loadParameters; getParameterInfos hands it out directly, getParameters
     * hands out a copy.
     */
    private ParameterInfo[] parameterInfos;
    /**
     * Return-parameter description, created by the first getOwnerInfo call and kept afterwards.
     */
    private ParameterInfo blockCache;
    private ExecutableSignature inverseBlockCache = null;
    private boolean isRemove = false;
    // length of the accessor prefix in the name (get_, set_ = 4; get, has, set = 3; is = 2)
    int acEobFlags;
    final Method method;
    private String methodName;
    final int index;
    boolean isGetter;
    boolean isSetter;
    private boolean isAddOp;
    /**
     * Bit set computed once in the constructor and returned unchanged by getModifiers.
     */
    private int modifierBits;

    ReflectedMethod(Method method, int index) {
        boolean isAccessor = false;
        // Prefix length 3 stays when no prefix branch below matches or the analysis is skipped.
        this.acEobFlags = 3;
        this.method = method;
        String name = method.getName();
        Named named = method.getAnnotation(Named.class);
        String value;
        // A non-empty Named value is rewritten through StringUtils2.replace so that it appears
        // with a leading underscore in the name.
        if(named != null) {
            value = named.name();
            if(!value.isEmpty()) {
                name = StringUtils2.replace(name, value, "_" + value);
            }
        }

        // Applied after the Named step, so it works on that result: keeps
        // StringUtils2.substringRange(name, 0, 4) and appends the Described value.
        Described described = method.getAnnotation(Described.class);
        if(described != null) {
            value = described.name();
            if(!value.isEmpty()) {
                name = StringUtils2.substringRange(name, 0, 4) + value;
            }
        }

        // Must be set before the getName() call below, which returns this field, so the accessor
        // analysis sees the annotation-adjusted name.
        this.methodName = name;
        this.index = index;
        int flags = 0;
        int modifiers = method.getModifiers();
        // Public assigns 6 outright, and the other bits are OR-ed on top; e.g. public static final
        // on a non-accessor gives 6|16|32 = 54.
        if(Modifier.isPublic(modifiers)) {
            flags = 6;
        }

        if(Modifier.isPrivate(modifiers)) {
            flags |= 1;
        }

        if(Modifier.isProtected(modifiers)) {
            flags |= 4;
        }

        if(Modifier.isStatic(modifiers)) {
            flags |= 16;
        }

        String memberName = this.getName();
        analyze: {
            // Names under five characters, such as getX, and hashCode are never analysed, so all
            // accessor flags stay false and the prefix length stays 3.
            if(memberName.length() >= 5 && !memberName.equals("hashCode")) {
                // get_ and set_ mark an accessor whatever the parameter count; plain get, has and
                // is need zero parameters, and plain set needs exactly one.
                if(memberName.startsWith("get_")) {
                    this.acEobFlags = 4;
                    this.isGetter = true;
                } else if(memberName.startsWith("get")) {
                    this.acEobFlags = 3;
                    this.isGetter = method.getParameterTypes().length == 0;
                } else if(memberName.startsWith("has")) {
                    // has must be followed by an upper-case letter; for a name like hashed the
                    // labelled block is left, which also skips the add and remove checks.
                    if(!Character.isUpperCase(memberName.charAt(3))) {
                        break analyze;
                    }

                    this.acEobFlags = 3;
                    this.isGetter = method.getParameterTypes().length == 0;
                } else if(memberName.startsWith("is")) {
                    this.acEobFlags = 2;
                    this.isGetter = method.getParameterTypes().length == 0;
                } else {
                    this.isGetter = false;
                    if(memberName.startsWith("set_")) {
                        this.acEobFlags = 4;
                        this.isSetter = true;
                    } else if(memberName.startsWith("set")) {
                        this.acEobFlags = 3;
                        this.isSetter = method.getParameterTypes().length == 1;
                    } else {
                        this.isSetter = false;
                    }
                }

                // These suffix tests run for every analysed name whatever its prefix, and either
                // one alone makes the method an accessor.
                this.isAddOp = StringUtils2.endsWith(memberName, "add");
                this.isRemove = StringUtils2.endsWith(memberName, "remove");
                if(this.isGetter || this.isSetter || this.isAddOp || this.isRemove) {
                    isAccessor = true;
                }
            }
        }

        if(isAccessor) {
            flags |= 2048;
        }

        if(Modifier.isFinal(modifiers)) {
            flags |= 32;
        }

        // Abstract is added last; e.g. a public abstract getFoo() ends with 6|2048|1024 = 3078.
        this.modifierBits = Modifier.isAbstract(modifiers)?flags | 1024:flags;
    }

    /**
     * Every Exception from Method.invoke is rethrown as InvocationTargetException2 with the
     * original as cause, including the reflection InvocationTargetException that carries the
     * target's own throw.
     */
    private Object invokeMethod(Object target, Object[] args) {
        try {
            return this.method.invoke(target, args);
        } catch (Exception e) {
            throw new InvocationTargetException2(e.getMessage(), e);
        }
    }

    private ParameterInfo[] loadParameters() {
        if(this.parameterInfos == null) {
            this.parameterInfos = ParameterInfo.parametersOf(this);
        }

        return this.parameterInfos;
    }

    /**
     * Replaces, in place, each null argument whose parameter type Conversions reports as special
     * with that type's default value, and leaves other nulls. The same array comes back, so the
     * caller's array changes. args must be no longer than the parameter list, which invoke checks
     * first.
     */
    private static Object[] fillDefaults(Object[] args, Method method) {
        for(int i = 0; i < args.length; ++i) {
            Class[] parameterTypes = method.getParameterTypes();
            if(args[i] == null && Conversions.getTypeInfo(parameterTypes[i]).isSpecialType()) {
                args[i] = Conversions.defaultValue(parameterTypes[i]);
            }
        }

        return args;
    }

    @Override
    public final TypeWrapper getSuperclass() {
        // Comes from the cached return-parameter description, not from the declaring class.
        return this.getOwnerInfo().getMember();
    }

    public final TypeWrapper getEnclosingType() {
        return null;
    }

    @Override
    public final String getName() {
        return this.methodName;
    }

    @Override
    public final ParameterInfo[] getParameters() {
        this.loadParameters();
        ParameterInfo[] parameters = this.parameterInfos;
        // An empty array is returned as is because it has no elements to change; otherwise a copy
        // keeps callers from altering the cache.
        if(parameters.length == 0) {
            return parameters;
        } else {
            ParameterInfo[] copy = new ParameterInfo[parameters.length];
            ArrayBase.copyRaw(parameters, 0, copy, 0, parameters.length);
            return copy;
        }
    }

    @Override
    public final boolean isAnnotatedWith(TypeWrapper attributeType, boolean inherit) {
        if(attributeType == null) {
            throw new ArgumentNullException("attributeType");
        } else {
            // Only a type whose resolved form is a JavaClassDescriptor is accepted; a null cast
            // result leads to ArgumentException.
            JavaClassDescriptor descriptor = Conversions.castNullable(attributeType.getResolvedType(), JavaClassDescriptor.class);
            if(descriptor == null) {
                throw new ArgumentException("Argument must be a Type", "attributeType");
            } else {
                // True when MemberFinder finds at least one matching annotation on this method,
                // searching inherited ones if inherit is set.
                return MemberFinder.collectMethodAnnotations(this, descriptor, inherit).length > 0;
            }
        }
    }

    @Override
    public final Object invoke(Object target, int invokeFlags, EmfPlusPathCodec codec, Object[] parameters, CharsetUtil charset) {
        // A null parameters array counts as zero; any mismatch, e.g. 2 expected and 1 given, fails
        // before the method runs.
        int expectedCount = this.method.getParameterTypes().length;
        int actualCount = parameters != null?parameters.length:0;
        if(expectedCount != actualCount) {
            throw new ParameterCountException("parameters do not match signature");
        } else if(actualCount <= 0) {
            // No-argument calls pass null, which Method.invoke accepts for an empty parameter
            // list.
            return this.invokeMethod(target, (Object[])null);
        } else {
            // fillDefaults fills null special-type slots of the caller's own parameters array
            // before the call.
            Object[] args = fillDefaults(parameters, this.method);
            Object result = this.invokeMethod(target, args);
            System.arraycopy(args, 0, parameters, 0, actualCount);
            return result;
        }
    }

    @Override
    final ParameterInfo[] getParameterInfos() {
        // Returns the cached array itself, not a copy, so callers must not modify it.
        this.loadParameters();
        return this.parameterInfos;
    }

    @Override
    final Type[] getGenericParameterTypes() {
        return this.method.getGenericParameterTypes();
    }

    public final ParameterInfo getOwnerInfo() {
        if(this.blockCache == null) {
            this.blockCache = ParameterInfo.returnParameter(this);
        }

        return this.blockCache;
    }

    @Override
    public final int getKind() {
        return super.getKind();
    }

    @Override
    public final Method getMethod() {
        return this.method;
    }

    @Override
    public final TypeWrapper getDeclaringClass() {
        // Wraps the declaring Class through Conversions.getTypeInfo on each call.
        return Conversions.getTypeInfo(this.method.getDeclaringClass());
    }

    @Override
    public final int getModifiers() {
        return this.modifierBits;
    }

    public final boolean isBridge() {
        return false;
    }

    @Override
    final Type getReturnType() {
        return this.method.getGenericReturnType();
    }

    @Override
    public final Annotation[] getAnnotations() {
        return this.method.getAnnotations();
    }

    public final boolean isVarArgs() {
        return false;
    }

    public final ExecutableSignature getEnclosingMethod() {
        return null;
    }
}
