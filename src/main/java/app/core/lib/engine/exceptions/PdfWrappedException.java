package app.core.lib.engine.exceptions;

/**
 * Wraps another exception with a message.
 */
public class PdfWrappedException extends PdfException {
	/**
	 * Creates the exception.
	 *
	 * @param message        a descriptive message for the exception.
	 * @param innerException the wrapped exception.
	 */
	public PdfWrappedException(String message, Throwable innerException) {
		// Both message and cause are always given, so there is no message-only form.
		super(message, innerException);
	}
}
