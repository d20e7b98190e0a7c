package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;

/**
 * Accepts only entries that are properties and are marked visible; the finder argument is unused.
 */
final class PropertyFilter extends ObjectPredicate<ExecutableSignature> {
    PropertyFilter(MemberFinder memberFinder) {
    }

    @Override
    public final boolean matches(ExecutableSignature value) {
        return value.isProperty() && value.visible;
    }

}
