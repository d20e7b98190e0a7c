/*
 * Null-argument error. The two-string constructor takes the parameter name first and the message
 * second, the reverse of ArgumentException's order.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class ArgumentNullException extends ArgumentException {
	public ArgumentNullException() {
		super("Value cannot be null.");
	}

	public ArgumentNullException(String paramName) {
		super("Value cannot be null.", paramName);
	}

	public ArgumentNullException(String paramName, String message) {
		super(message, paramName);
	}
}
