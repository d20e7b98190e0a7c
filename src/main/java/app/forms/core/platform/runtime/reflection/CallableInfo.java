/*
 * Abstract base for reflected callables: subclasses supply the modifier mask, parameter types,
 * return type and invoke, and the predicates here each test one bit of getModifiers.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.lib.clr.system.globalization.CharsetUtil;

import java.lang.reflect.Type;

public abstract class CallableInfo extends ReflectElement
{
    protected CallableInfo() {
    }
    
    public boolean isBridge() {
        return (this.getModifiers() & 0x40) != 0x0;
    }
    
    public abstract ParameterInfo[] getParameters();
    
    public abstract Object invoke(final Object p0, final int p1, final EmfPlusPathCodec p2, final Object[] p3, final CharsetUtil p4);
    
    ParameterInfo[] getParameterInfos() {
        return this.getParameters();
    }
    
    /**
     * ParameterInfo.collectParameters reads these types, with getReturnType, to build parameter
     * descriptors.
     */
    abstract Type[] getGenericParameterTypes();
    
    public boolean isAbstract() {
        return (this.getModifiers() & 0x400) != 0x0;
    }
    
    /**
     * Forwards to invoke with flags 0 and null EmfPlusPathCodec and CharsetUtil arguments.
     */
    public Object call(final Object ths, final Object[] args) {
        return this.invoke(ths, 0, null, args, null);
    }
    
    public int getCallableKind() {
        return 1;
    }
    
    public boolean isSynthetic() {
        return (this.getModifiers() & 0x800) != 0x0;
    }
    
    public abstract int getModifiers();
    
    abstract Type getReturnType();
    
    public boolean isFinal() {
        return (this.getModifiers() & 0x10) != 0x0;
    }
}
