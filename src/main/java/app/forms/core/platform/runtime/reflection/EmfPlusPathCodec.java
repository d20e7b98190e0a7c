package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.TypeWrapper;

/**
 * Picks the member to call among candidates when a call by name matches more than one
 * (the .NET Binder). The members of this package take it as an optional argument.
 */
public abstract class EmfPlusPathCodec {
    /**
     * The candidate whose parameters take the given argument types, or null when none does.
     *
     * @param bindingAttr the binding flags of the call
     * @param match       the candidates
     * @param types       the argument types
     * @param modifiers   the parameter modifiers, or null
     */
    public abstract <T extends CallableInfo> T selectMethod(int bindingAttr, T[] match, TypeWrapper[] types,
            DateFieldProvider[] modifiers);
}
