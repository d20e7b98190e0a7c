/*
 * Annotation predicate holding one TypeWrapper: matches accepts an Annotation whose
 * annotationType() equals the wrapper's Java class, with the comparison done by
 * ReferenceUtil.valuesEqual.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

import java.lang.annotation.Annotation;

final class ElementContext extends ObjectPredicate<Annotation> {
    private TypeWrapper type;

    ElementContext(TypeWrapper type) {
        this.type = type;
    }

    @Override
    public final boolean matches(Object annotation) {
        // Any argument that is not an Annotation fails the cast with ClassCastException.
        return ReferenceUtil.valuesEqual(((Annotation)annotation).annotationType(), this.type.toJavaClass());
    }
}
