/*
 * Abstract strategy that chooses one callable from candidates given binding flags, argument types
 * and modifiers; MethodResolver is one implementation.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.TypeWrapper;

public abstract class Resolver {

    protected Resolver() {
    }

    public abstract CallableInfo resolve(int bindingAttr, CallableInfo[] match, TypeWrapper[] types, DateFieldProvider[] modifiers);
}
