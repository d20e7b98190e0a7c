package app.forms.core.internal.platform.system.io;

/**
 * The Class EndOfStreamException.
 */
public class EndOfStreamException extends FileIoException {

	/**
	 * Instantiates a new end of stream exception.
	 */
	public EndOfStreamException() {
		// Uses a fixed message for the plain end-of-stream case.
		super("Attempted to read past the end of the stream.");
	}

	/**
	 * Instantiates a new end of stream exception.
	 *
	 * @param message the message
	 * @param cause the cause
	 */
	public EndOfStreamException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
