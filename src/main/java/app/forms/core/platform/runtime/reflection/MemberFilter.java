package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;

/**
 * Matches only ExecutableSignature entries that are both synthetic and nested; the outer finder is never
 * used.
 */
final class MemberFilter extends ObjectPredicate<ExecutableSignature>
{
    MemberFilter(final MemberFinder outer) {
    }
    
    @Override
    public final boolean matches(final Object obj) {
        // Any object that is not a ExecutableSignature throws ClassCastException here.
        final ExecutableSignature methodInfo = (ExecutableSignature)obj;
        return methodInfo.isSynthetic() && methodInfo.nested;
    }
}
