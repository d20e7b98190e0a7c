/*
 * Marker annotation with no members, allowed only on parameters.
 */
package app.forms.common.runtime.interop.system.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
public @interface ParameterAnnotation {
}
