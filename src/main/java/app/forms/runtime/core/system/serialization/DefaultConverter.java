/*
 * Default SerializationSurrogate that delegates type conversion and string formatting to
 * ByteStream.
 */
package app.forms.runtime.core.system.serialization;

import app.forms.runtime.system.core.convert.ByteStream;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

public class DefaultConverter implements SerializationSurrogate
{

    @Override
    public Object substitute(Object value, TypeWrapper type)
    {
        return ByteStream.convertObject(value, type);
    }

    @Override
    public String describe(Object value)
    {
        // Null is rejected before formatting; Bundle2.getString returns null itself before it
        // would reach here.
        if (value == null) throw new ArgumentNullException("value is null.");
        return ByteStream.toStringObject(value);
    }
}
