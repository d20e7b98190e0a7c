/*
 * Picks one overload by comparing each candidate's parameter types with the argument types in a
 * single pass over the array. A candidate whose every parameter has the same type is returned at
 * once. Otherwise the first candidate that only accepts the arguments is kept and returned after
 * the pass, or null when none fits.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.TypeWrapper;

/**
 * The binder used when a call by name passes none (the .NET DefaultBinder): among the candidates
 * whose parameter count equals the argument count and whose parameter types accept the argument
 * types, the first one wins; an exact type match on every parameter is taken before that.
 */
public class DefaultBinder extends EmfPlusPathCodec {
    @Override
    public <T extends CallableInfo> T selectMethod(int bindingAttr, T[] match, TypeWrapper[] types,
            DateFieldProvider[] modifiers) {
        if (match == null || match.length == 0) return null;
        T assignable = null;
        for (T candidate : match) {
            ParameterInfo[] params = candidate.getParameters();
            int n = params == null ? 0 : params.length;
            if (n != (types == null ? 0 : types.length)) continue;
            boolean exact = true, fits = true;
            for (int i = 0; i < n && fits; i++) {
                TypeWrapper p = params[i].getMember();
                TypeWrapper a = types[i];
                // A null argument type accepts any parameter but rules out an exact match for this
                // candidate.
                if (a == null) { exact = false; continue; }
                if (p.isSameType(a)) continue;
                exact = false;
                fits = p.isAssignableFrom(a);
            }
            if (fits && exact) return candidate;
            // Only the earliest fitting candidate is kept: for a String argument with f(Object)
            // listed before f(String), f(Object) is kept, but f(String) returns first as an exact
            // match.
            if (fits && assignable == null) assignable = candidate;
        }
        return assignable;
    }
}
