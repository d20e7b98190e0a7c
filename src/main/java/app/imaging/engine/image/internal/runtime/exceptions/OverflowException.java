/*
 * Arithmetic error for results that overflow; through ArithmeticBaseException it is also a Java
 * ArithmeticException.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class OverflowException extends ArithmeticBaseException {
	public OverflowException() {
		super("Arithmetic operation resulted in an overflow.");
	}

	public OverflowException(String message) {
		super(message);
	}
}
