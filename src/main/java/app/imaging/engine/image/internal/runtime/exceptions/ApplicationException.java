/*
 * Derives straight from ManagedException, not SystemException, so no HResult is set; the bare
 * constructor uses its class name as message.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class ApplicationException extends ManagedException {
	public ApplicationException() {
		super("ApplicationException");
	}

	public ApplicationException(String message) {
		super(message);
	}

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
