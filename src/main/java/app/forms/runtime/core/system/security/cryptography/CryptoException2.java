package app.forms.runtime.core.system.security.cryptography;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.SystemFailureException;

/**
 * Exception thrown by the cryptography classes, with a default or formatted message.
 */
public class CryptoException2 extends SystemFailureException
{

    /**
     * Initializes a new instance of the CryptographicException class with a specified error message.
     *
     * @param message The message that indicates the reason for the exception.
     */
    public CryptoException2(String message)
    {
        super(message);
    }

    /**
     * Initializes a new instance of the CryptographicException class with a specified error message.
     *
     * @param message The message that indicates the reason for the exception.
     * @param parameter One object to be placed in the string format.
     */
    public CryptoException2(String message, String parameter)
    {
        // The message is formatted with the invariant culture, so the output does not depend on
        // the locale.
        super(StringUtils2.format(message, parameter));
    }

    /**
     * Initializes a new instance of the CryptographicException class with a default error message.
     *
     */
    public CryptoException2()
    {
        super("Error occurred during a cryptographic operation.");
    }

    /**
     * Initializes a new instance of the CryptographicException class with a specified error message and a
     * reference to the inner exception that is the cause of this exception.
     *
     * @param message The message that indicates the reason for the exception.
     * @param innerException The exception that is the cause of the current exception, or a null reference if
     * no inner exception is specified.
     */
    public CryptoException2(String message, Throwable innerException)
    {
        super(message,innerException);
    }
}
