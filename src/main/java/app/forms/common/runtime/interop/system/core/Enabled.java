/*
 * A runtime-kept meta-annotation, usable only on annotation types, whose single enabled flag
 * defaults to true.
 */
package app.forms.common.runtime.interop.system.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
public @interface Enabled {
  boolean enabled() default true;
}
