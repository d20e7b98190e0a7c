package app.core.lib.engine.exceptions;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * Signals an encoding exception.
 */
public final class PdfEncodingException extends ManagedException {
    /**
     * Signals that an error has occured during processing of a PDF.
     *
     * @param message the detail message.  The detail message is saved for
     * later retrieval by the Throwable.getMessage() method.
     */
    public PdfEncodingException(String message) {
        // Extends ManagedException directly, outside the PdfException hierarchy.
        super(message);
    }
}
