/*
 * Unchecked exception that carries only a caller-supplied message.
 */
package lib.vendor.shaded.core.impl.support.compression.deflate;

public class NullArgumentException extends java.lang.RuntimeException
{
    public NullArgumentException(String message)
    {
        super(message);
    }
}
