/*
 * Annotation predicate that accepts an annotation when its annotation type equals the Java class
 * of the given type, compared through ByteStream.equalsNullSafe; getParameterAnnotations uses it
 * to filter parameter annotations.
 */
package app.forms.runtime.core.system.CmapFormat;

import app.forms.runtime.system.reflection.ItemPredicate;
import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.core.system.BasicRasterizer;

import java.lang.annotation.Annotation;

final class RawFilter extends ItemPredicate<Annotation>
    {
        private BasicRasterizer type;

        RawFilter(BasicRasterizer type)
        {
            super();
            this.type = type;
        }

        @Override
        public final boolean test(Object candidate)
        {
            // The candidate is cast to Annotation, so a candidate of any other kind throws
            // ClassCastException.
            return ByteStream.equalsNullSafe(((Annotation) candidate).annotationType(), (type.getJavaClass()));
        }
    }
