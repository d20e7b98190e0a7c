package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;

/**
 * Accepts only public getter methods; the finder argument is unused.
 */
final class PropertyFilter extends ObjectPredicate<ReflectedMethod> {
    PropertyFilter(MemberFinder memberFinder) {
    }

    @Override
    public final boolean matches(Object obj) {
        ReflectedMethod value = (ReflectedMethod) obj;
        // Visible: the public access code 6 in the low three modifier bits.
        return (value.getModifiers() & 7) == 6 && value.isGetter;
    }

}
