/*
 * Common parent for arithmetic errors here; extending ArithmeticException means catch blocks for
 * that type also catch its subclasses.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class ArithmeticBaseException extends ArithmeticException {
	public ArithmeticBaseException(String message) {
		super(message);
	}
}
