/*
 * Declares, as abstract methods, what a concrete member description must supply: its name, flags,
 * declaring and enclosing types, its annotations, and annotation lookup and presence checks
 * filtered by type, each with an inherit switch.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.imaging.core.Annotation2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

import java.lang.annotation.Annotation;

@Annotation2
public abstract class NullArgumentException {
    protected NullArgumentException() {
    }

    public abstract TypeWrapper getEnclosingType();

    public abstract String getName();

    public abstract Object[] findAnnotations(TypeWrapper type, boolean inherit);

    public abstract int getFlags();

    public abstract boolean isAnnotatedWith(TypeWrapper type, boolean inherit);

    public abstract TypeWrapper getDeclaringClass();

    public abstract Annotation[] getAnnotations();
}
