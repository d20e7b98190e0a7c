package app.imaging.engine.image.internal.runtime.exceptions;

/**
 * Exception thrown when an attempt to divide an integral value by zero occurs.
 */
public class DivideByZeroException extends ArithmeticBaseException {
	/**
	 * Subclass of ArithmeticException, so arithmetic catch blocks still handle it.
	 */
	public DivideByZeroException() {
		super("Attempted to divide by zero.");
	}
}
