/*
 * Abstract base for reflected callables that report member kind 16. Subclasses supply vararg
 * status, parameter types, value type and two signature lookups, while invoke and setElement throw
 * NotImplementedException unless overridden. The two convenience getters just call those lookups
 * with false.
 */
package app.forms.core.platform.runtime.reflection;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

public abstract class Executable extends ReflectElement {

    @Override
    public int getKind() {
        return 16;
    }

    protected Executable() {
    }

    public abstract boolean isVarArgs();

    public Object invoke(Object target, Object[] arguments) {
        throw new NotImplementedException();
    }

    public abstract ExecutableSignature getSpecialized(boolean asStatic);

    public abstract ExecutableSignature getOrSpecialized(
            boolean defaultCollator);

    public abstract ParameterInfo[] getParameterTypes();

    public void setElement(Object target, Object value, Object[] arguments) {
        throw new NotImplementedException();
    }

    public abstract TypeWrapper getValueType();

    public ExecutableSignature getDefaultSpecialized() {
        return getSpecialized(false);
    }

    public ExecutableSignature getSpecializedNoCheck() {
        return getOrSpecialized(false);
    }
}
