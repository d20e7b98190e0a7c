package app.core.lib.engine.exceptions;

/**
 * Signals a runtime error during processing of a PDF document.
 */
public final class PdfRuntimeException extends PdfException {
	/**
	 * Signals that an exception has occured during processing of a PDF.
	 *
	 * @param message the detail message.  The detail message is saved for
	 * later retrieval by the Throwable.getMessage() method.
	 */
	public PdfRuntimeException(String message) {
		// Message only, with no cause attached.
		super(message);
	}

	/**
	 * Signals that an error has occured during processing of a PDF
	 * and specifies the detail message and cause.
	 * @param innerException the wrapped exception
	 */
	public PdfRuntimeException(final String message, final Throwable innerException) {
		// Wraps the cause so that callers can unwrap the underlying failure.
		super(message, innerException);
	}
}
