package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;

/**
 * Matches only BlockCodec entries that are both synthetic and nested; the outer finder is never
 * used.
 */
final class MemberFilter extends ObjectPredicate<BlockCodec>
{
    MemberFilter(final MemberFinder outer) {
    }
    
    @Override
    public final boolean matches(final Object obj) {
        // Any object that is not a BlockCodec throws ClassCastException here.
        final BlockCodec methodInfo = (BlockCodec)obj;
        return methodInfo.isSynthetic() && methodInfo.nested;
    }
}
