/*
 * Format error that adds nothing to FormatException.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class InvalidFormatException extends FormatException {
	/**
	 * This implicitly calls FormatException's no-argument constructor, so it gets that default
	 * message.
	 */
	public InvalidFormatException() {

	}

	public InvalidFormatException(String message) {
		super(message);
	}
}
