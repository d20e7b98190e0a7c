package app.core.lib.engine.exceptions;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * Base class for PDF exceptions.
 */
public class PdfException extends ManagedException {
	/**
	 * Creates the exception.
	 *
	 * @param message a descriptive message for the exception.
	 */
	public PdfException(final String message) {
		// Root of the PDF exceptions here; catching it covers the format, runtime and wrapped
		// exceptions.
		super(message);
	}

	/**
	 * Signals that an error has occured during processing of a PDF
	 * and specifies the detail message and cause.
	 * @param innerException the wrapped exception
	 */
	public PdfException(final String message, final Throwable innerException) {
		// Chains the cause for subclasses that wrap lower-level errors.
		super(message, innerException);
	}
}
