package app.core.lib.engine.exceptions;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * Exception raised for stream errors.
 */
public final class StreamException extends ManagedException
{
    /**
     * Initializes a new instance of the StreamException class. Specifies the error
     * message for the exception.
     *
     * @param message: The error message for the exception.
     */
    public StreamException(String message)
    {
        // Extends ManagedException directly, so handlers for PdfException or XmpException do not
        // catch it.
        super(message);
    }
}
