/*
 * Base for constructor-like members. It fixes the callable kind at 1 and the names ".ctor" and
 * ".cctor". Subclasses supply the four-argument invoke and the underlying Constructor.
 */
package app.forms.core.platform.runtime.reflection;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

import java.lang.reflect.Constructor;

public abstract class ExecutableMember extends CallableInfo {
    public static String constructorName = ".ctor";
    public static String staticConstructorName = ".cctor";


    /**
     * Calls the four-argument invoke with mask 0 and a null binder and culture, so only the
     * arguments affect the call.
     */
    public Object invokeConstructor(Object[] parameters) {
        return invoke(0, null, parameters, null);
    }

    protected ExecutableMember() {
    }

    public TypeWrapper getDeclaringType() {
        throw new NotImplementedException();
    }

    @Override
    public int getCallableKind() {
        return 1;
    }

    public abstract Object invoke(int invokerAttributeMask, EmfPlusPathCodec binder, Object[] arguments, CharsetUtil culture);

    public abstract Constructor getConstructor();
}
