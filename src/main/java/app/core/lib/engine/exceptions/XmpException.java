package app.core.lib.engine.exceptions;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * The exception that is thrown when an error occurs creating XMP metadata.
 */
public class XmpException extends ManagedException
{
    /**
     * Initializes a new instance of the XmpException class. Specifies the error
     * message for the exception.
     *
     * @param message: The error message for the exception.
     */
    public XmpException(String message)
    {
        // Base for the XMP exceptions here and also for PdfSyntaxException, PdfArgumentException
        // and FontException.
        super(message);
    }

    /**
     * Initializes a new instance of the XmpException class. Specifies the error
     * message and inner exception for the exception.
     *
     * @param message: The error message for the exception.
     * @param inner:   The inner exception to be included.
     */
    public XmpException(String message, Throwable inner)
    {
        // Keeps the inner exception as the cause for later inspection.
        super(message, inner);
    }
}
