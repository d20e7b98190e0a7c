package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.TypeWrapper;

import java.lang.reflect.Method;

/**
 * Reports member kind 8, and getSuperclass (the return type) returns null unless overridden.
 */
public abstract class ExecutableSignature extends CallableInfo {

    protected ExecutableSignature() {
    }

    public TypeWrapper getSuperclass() {
        return null;
    }

    public abstract Method getMethod();

    @Override
    public int getKind() {
        return 8;
    }
}
