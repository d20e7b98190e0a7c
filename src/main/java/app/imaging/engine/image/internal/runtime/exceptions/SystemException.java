/*
 * Base for system-level errors. Each of the three constructors tags the exception with the same
 * HResult value through setHResult after the superclass constructor runs.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class SystemException extends ManagedException {
	public SystemException() {
		super("System error.");
		super.setHResult(0x80131501);
	}

	public SystemException(String message) {
		super(message);
		super.setHResult(0x80131501);
	}

	public SystemException(String message, Throwable cause) {
		super(message, cause);
		super.setHResult(0x80131501);
	}
}
