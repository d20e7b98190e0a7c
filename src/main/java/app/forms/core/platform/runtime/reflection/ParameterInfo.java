/*
 * Builds parameter descriptors for a CallableInfo from its generic parameter types or its return
 * type, reducing each reflected Type to a TypeWrapper. collectParameters drives the work and
 * createParameter maps one Type, while parametersOf and returnParameter choose which of the two
 * results is filled. Each descriptor keeps its owner and position, which getAnnotations later uses
 * to look up annotations on the owner's Method or Constructor.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class ParameterInfo
{
    private TypeWrapper member;
    private ReflectElement owner;
    private String name;
    private int position;
    private int modifiers;
    
    /**
     * name receives the Java class name of the parameter's type from createParameter, and position
     * counts from 0 after any skipped outer-instance parameter.
     */
    public ParameterInfo(final TypeWrapper member, final ReflectElement owner, final String name, final int position, final int modifiers) {
        this.member = member;
        this.owner = owner;
        this.name = name;
        this.position = position;
        this.modifiers = modifiers;
    }
    
    /**
     * The one-element array stays unfilled here, because isreturnParameter is false and the
     * parameter list is returned directly.
     */
    static ParameterInfo[] parametersOf(final CallableInfo mi) {
        return collectParameters(mi, new ParameterInfo[1], false);
    }
    
    /**
     * Maps a Class as is, a generic array to Object[], a type variable to Object, and a
     * parameterized type to its raw type by recursion; for example List<String> becomes List. Any
     * other Type fails the ParameterizedType cast and surfaces as NotImplementedException.
     */
    private static ParameterInfo createParameter(final Type pt, final CallableInfo o, final int i) {
        if (pt instanceof Class) {
            final Class t = (Class)pt;
            return new ParameterInfo(Conversions.getTypeInfo(t), o, t.getName(), i, 0);
        }
        try {
            if (pt instanceof GenericArrayType) {
                return new ParameterInfo(Conversions.getTypeInfo(Object[].class), o, Object[].class.getName(), i, 0);
            }
            if (pt instanceof TypeVariable) {
                return new ParameterInfo(Conversions.getTypeInfo(Object.class), o, Object.class.getName(), i, 0);
            }
            return createParameter(((ParameterizedType)pt).getRawType(), o, i);
        }
        catch (Exception e) {
            throw new NotImplementedException("Parameter type is unsupported: " + pt.getClass().getName() + "! " + e.getMessage(), e);
        }
    }
    
    private static ParameterInfo[] collectParameters(final CallableInfo mi, final ParameterInfo[] returnParameterInfo, final boolean isreturnParameter) {
        final Type[] parameterTypes = mi.getGenericParameterTypes();
        // Only ExecutableMember owners are checked for an outer-instance parameter; other
        // callables keep every parameter.
        final boolean isExecutable = mi instanceof ExecutableMember;
        boolean isMemberOfNonStatic = false;
        TypeWrapper declaringType;
        // a non-static declaring type adds a leading parameter, which is skipped below
        if (isExecutable && (declaringType = mi.getDeclaringClass()).hasBinder()) {
            final Class declaringClass = declaringType.toJavaClass();
            // Only an inner (non-static member) class's constructor carries its outer instance
            // as a leading reflected parameter; a top-level class has none to skip.
            isMemberOfNonStatic = declaringClass.isMemberClass() && !Modifier.isStatic(declaringClass.getModifiers())
                    && parameterTypes.length > 0 && parameterTypes[0] == declaringClass.getEnclosingClass();
        }
        final Type returnType = mi.getReturnType();
        ParameterInfo[] pis = null;
        // In return mode only slot 0 of the caller's array is set, and null is returned.
        if (isreturnParameter) {
            returnParameterInfo[0] = createParameter(returnType, mi, 0);
        }
        else {
            // Example: Outer.Inner(Outer o, int x) reports types [Outer, int]; the array gets
            // length 1 and int lands at index and position 0.
            pis = new ParameterInfo[isMemberOfNonStatic ? (parameterTypes.length - 1) : parameterTypes.length];
            int spi = 0;
            for (int i = isMemberOfNonStatic ? 1 : 0, j = parameterTypes.length; i < j; ++i, ++spi) {
                final Type pt = parameterTypes[i];
                pis[spi] = createParameter(pt, mi, spi);
            }
        }
        return pis;
    }
    
    static ParameterInfo returnParameter(final CallableInfo mi) {
        final ParameterInfo[] returnParameterInfo = new ParameterInfo[1];
        collectParameters(mi, returnParameterInfo, true);
        return returnParameterInfo[0];
    }
    
    public TypeWrapper getMember() {
        return this.member;
    }
    
    public ReflectElement getOwner() {
        return this.owner;
    }
    
    public int getPosition() {
        return this.position;
    }
    
    /**
     * True when MemberFinder.getParameterAnnotations returns at least one annotation of the given
     * type for this parameter.
     */
    public boolean isAnnotatedWith(final TypeWrapper annotation, final boolean inherit) {
        return MemberFinder.getParameterAnnotations(this, annotation).length > 0;
    }
    
    public int getModifiers() {
        return this.modifiers;
    }
    
    /**
     * Finds this parameter's index by scanning the owner's parameters with equals, then indexes
     * the per-parameter annotation arrays of the owner's Method or Constructor; owners of any
     * other kind yield null.
     */
    public Annotation[] getAnnotations() {
        final ReflectElement owner = this.getOwner();
        if (owner instanceof ExecutableSignature) {
            final ExecutableSignature esig = (ExecutableSignature)owner;
            final ParameterInfo[] parameters = esig.getParameters();
            int pindex = 0;
            // index of this parameter within the owner's parameter list
            for (int i = 0, j = parameters.length; i < j && !parameters[i].equals(this); ++i) {
                ++pindex;
            }
            return esig.getMethod().getParameterAnnotations()[pindex];
        }
        else if (owner instanceof ExecutableMember) {
            final ExecutableMember esig2 = (ExecutableMember)owner;
            final ParameterInfo[] parameters = esig2.getParameters();
            int pindex = 0;
            for (int i = 0, j = parameters.length; i < j && !parameters[i].equals(this); ++i) {
                ++pindex;
            }
            return esig2.getConstructor().getParameterAnnotations()[pindex];
        }
        return null;
    }
    
    /**
     * Parameters built by createParameter carry modifiers 0, so this is false for them.
     */
    public boolean isFinal() {
        return (this.getModifiers() & 0x10) != 0x0;
    }
}
