package app.forms.common.runtime.interop.system.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that is not serialized (the port's non-serialized field attribute). Read at run
 * time: the binary value copier skips such fields, and FieldInfo reports them as not serialized.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Transient {
}
