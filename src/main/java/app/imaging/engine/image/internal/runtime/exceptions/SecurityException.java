/*
 * Shares its simple name with java.lang.SecurityException; inside this package the unqualified
 * name means this class.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class SecurityException extends SystemException {
	public SecurityException() {
		super("Security error.");
	}

	public SecurityException(String message) {
		super(message);
	}
}
