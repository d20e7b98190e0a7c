/*
 * Signals a cryptographic failure through a default message, a given message, a formatted message
 * or a message with cause, each passed to SystemException.
 */
package vendor.shared.bundle.core.compat.dotnet.system.security.cryptography;

import app.imaging.engine.image.internal.runtime.exceptions.SystemException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import vendor.shared.bundle.core.common.PublicApi;

/// Adapter class for the .NET CryptographicException class.
@PublicApi
public class CryptographicException extends SystemException
{
    public CryptographicException()
    {
        super("Error occurred during a cryptographic operation.");
    }

    public CryptographicException(String message)
    {
        super(message);
    }

    /**
     * StringUtils2.format builds the message from the pattern and one argument before the base
     * class receives it, so placeholder rules are those of StringUtils2.
     */
    public CryptographicException(String format, String arg0)
    {
        super(StringUtils2.format(format, arg0));
    }

    public CryptographicException(String message, Throwable innerException)
    {
        super(message, innerException);
    }
}
