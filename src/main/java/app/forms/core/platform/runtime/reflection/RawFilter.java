/*
 * Annotation filter bound to one TypeWrapper: an annotation passes when ReferenceUtil.valuesEqual
 * finds its annotationType() equal to that wrapper's Java class.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

import java.lang.annotation.Annotation;

final class RawFilter extends ObjectPredicate<Annotation> {
    private TypeWrapper type;

    RawFilter(TypeWrapper type) {
        this.type = type;
    }

    @Override
    public final boolean matches(Object annotation) {
        // Passing a non-Annotation object throws ClassCastException at the cast.
        return ReferenceUtil.valuesEqual(((Annotation)annotation).annotationType(), this.type.toJavaClass());
    }
}
