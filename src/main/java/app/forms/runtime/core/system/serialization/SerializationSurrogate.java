/*
 * Contract to describe a value as text or substitute it for a type.
 */
package app.forms.runtime.core.system.serialization;

import app.forms.common.runtime.interop.system.core.TypeWrapper;

public interface SerializationSurrogate {
    String describe(Object value);


    Object substitute(Object value, TypeWrapper type);
}
