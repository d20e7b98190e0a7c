package app.forms.runtime.core.system.serialization;

import app.forms.common.runtime.interop.system.core.Enabled;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime marker for methods.
 */
@Enabled(enabled=false)
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodMarker {

}
