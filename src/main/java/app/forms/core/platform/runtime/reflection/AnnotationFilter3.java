/*
 * Accepts an annotation only when its annotation type equals, by ReferenceUtil.valuesEqual, the
 * Java class of the TypeWrapper given at construction.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.common.runtime.interop.system.core.ObjectPredicate;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

import java.lang.annotation.Annotation;

final class AnnotationFilter3 extends ObjectPredicate<Annotation> {

    private TypeWrapper owner;

    AnnotationFilter3(TypeWrapper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean matches(Object obj) {
        // The cast throws ClassCastException for any argument that is not an Annotation.
        return ReferenceUtil.valuesEqual(((Annotation) obj).annotationType(), owner.toJavaClass());
    }
}
