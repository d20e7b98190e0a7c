/*
 * System error for an operation with no implementation. It differs from NotSupportedException,
 * which extends UnsupportedOperationException instead of SystemException.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class NotImplementedException extends SystemException {
	public NotImplementedException() {
		super("The method or operation is not implemented");
	}

	public NotImplementedException(String message) {
		super(message);
	}

	public NotImplementedException(String message, Throwable cause) {
		super(message, cause);
	}
}
