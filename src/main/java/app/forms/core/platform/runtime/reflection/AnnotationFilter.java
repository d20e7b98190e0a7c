/*
 * Predicate matching an annotation whose annotation type equals the Java class of the stored
 * TypeWrapper; matches casts its argument to Annotation, so any other object throws
 * ClassCastException.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

import java.lang.annotation.Annotation;

final class AnnotationFilter extends ObjectPredicate<Annotation>
{
    private TypeWrapper type;
    
    AnnotationFilter(final TypeWrapper type) {
        this.type = type;
    }
    
    @Override
    public final boolean matches(final Object obj) {
        final Annotation a = (Annotation)obj;
        return ReferenceUtil.valuesEqual(a.annotationType(), this.type.toJavaClass());
    }
}
