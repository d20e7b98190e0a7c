/*
 * Runtime-visible annotation for methods, carrying an optional name string that defaults to empty,
 * readable through reflection.
 */
package app.forms.core.common.lang.base.types;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface Described
{
	String name() default "";
}
