package app.forms.imaging.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type whose instances are passed and serialized by reference (the port's serializable
 * class attribute). Read at run time: TypeWrapper.isRefType, and the array codecs pick the object
 * array codec for element types that carry it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Annotation2 {
}
