package app.core.lib.engine.exceptions;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * Signals a invalid state exception.
 */
public final class PdfStateException extends ManagedException {
    /**
     * Signals that an invalid state during processing of a PDF.
     * <p>
     * The detail message is saved for
     * later retrieval by the Throwable.getMessage() method.
     *
     * @param message: The error message for the exception.
     */
    public PdfStateException(String message) {
        // Extends ManagedException, not PdfException, so PdfException handlers do not catch it.
        super(message);
    }
}
