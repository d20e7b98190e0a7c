package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;

/**
 * Matches only setter methods flagged special-name (synthetic bit); the outer finder is never
 * used.
 */
final class MemberFilter extends ObjectPredicate<ReflectedMethod>
{
    MemberFilter(final MemberFinder outer) {
    }
    
    @Override
    public final boolean matches(final Object obj) {
        // Any object that is not a ExecutableSignature throws ClassCastException here.
        final ReflectedMethod methodInfo = (ReflectedMethod)obj;
        return methodInfo.isSynthetic() && methodInfo.isSetter;
    }
}
