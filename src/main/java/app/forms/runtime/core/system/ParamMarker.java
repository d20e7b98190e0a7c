/*
 * Marker annotation with no members, allowed only on method parameters.
 */
package app.forms.runtime.core.system;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
public @interface ParamMarker {

}
