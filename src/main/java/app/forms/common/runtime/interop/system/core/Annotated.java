/*
 * A marker annotation with no members, kept at runtime and allowed only on types.
 */
package app.forms.common.runtime.interop.system.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Annotated {
}
