package app.forms.runtime.core.system.serialization;

import app.forms.common.runtime.interop.system.core.Enabled;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime marker for methods called with the streaming state before an object is saved.
 */
@Enabled(enabled=false)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DivideByZeroException
{
}
