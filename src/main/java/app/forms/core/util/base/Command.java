/*
 * Method annotation kept at run time so it can be read by reflection, carrying an optional string
 * value.
 */
package app.forms.core.util.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({
        ElementType.METHOD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface Command {

    String value() default "";
}
