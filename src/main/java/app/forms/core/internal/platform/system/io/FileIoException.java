package app.forms.core.internal.platform.system.io;

import app.forms.runtime.core.system.SystemFailureException;

/**
 * The exception that is thrown when an I/O error occurs.
 */
public class FileIoException extends SystemFailureException
{
    /**
     * Initializes a new instance of the {@link FileIoException} class.
     */
    public FileIoException()
    {
        // Used when no specific message is available; the cause is left unset.
        super("I/O error occurred.");
    }

    /**
     * Initializes a new instance of the {@link FileIoException} class with a specified error message.
     *
     * @param message The message that describes the error.
     */
    public FileIoException(String message)
    {
        super(message);
    }

    /**
     * Initializes a new instance of the {@link FileIoException} class with a specified error message and a reference
     * to the inner exception that is the cause of this exception.
     *
     * @param message        The error message that explains the reason for the exception.
     * @param innerException The exception that is the cause of the current exception.
     */
    public FileIoException(String message, Throwable innerException)
    {
        // Keeps the underlying failure so the cause chain survives rethrowing as an I/O error.
        super(message, innerException);
    }
}
