package app.core.lib.engine.exceptions;

/**
 * Signals that an error has occured during processing of a PDF document.
 */
public final class PdfFormatException extends PdfException {
	/**
	 * Signals that an error has occured during processing of a PDF.
	 *
	 * @param message the detail message.  The detail message is saved for
	 * later retrieval by the Throwable.getMessage() method.
	 */
	public PdfFormatException(String message) {
		// Message only; the cause stays unset.
		super(message);
	}

	/**
	 * Signals that an error has occured during processing of a PDF
	 * and specifies the detail message and cause.
	 * @param innerException the wrapped exception
	 */
	public PdfFormatException(final String message, final Throwable innerException) {
		// Keeps the inner exception as the cause, so the original stack trace is kept.
		super(message, innerException);
	}
}
