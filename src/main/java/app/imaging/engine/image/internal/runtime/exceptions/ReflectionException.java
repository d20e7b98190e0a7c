package app.imaging.engine.image.internal.runtime.exceptions;

/**
 * The exceptions raised by the reflection port (member lookup and invocation), grouped here.
 */
public final class ReflectionException {
	/**
	 * Holds only nested types and is never instantiated.
	 */
	private ReflectionException() {
	}

	/** More than one member matches the lookup. */
	public static class AmbiguousMatchException extends SystemException {
		public AmbiguousMatchException() {
			// Delegates so that the HResult is set in one constructor only.
			this("Ambiguous match found.");
		}

		public AmbiguousMatchException(String message) {
			super(message);
			setHResult(0x8000211D);
		}
	}

	/** The target of an invocation is missing or of the wrong type. */
	public static class InvalidTargetException extends ApplicationException {
		/**
		 * Extends ApplicationException, unlike AmbiguousMatchException, so a catch of either base
		 * type catches only one of them.
		 */
		public InvalidTargetException() {
			this("Non-static field or method requires a target.");
		}

		public InvalidTargetException(String message) {
			super(message);
			setHResult(0x80131603);
		}
	}

	/** The number of parameters given does not match the member's signature. */
	public static class ParameterCountException extends ApplicationException {
		public ParameterCountException(String message) {
			super(message);
			setHResult(0x8002000E);
		}
	}

	/** The invoked member itself threw; the cause is what it threw. */
	public static class InvocationTargetException2 extends ApplicationException {
		/**
		 * The message is fixed, and the cause carries what the invoked member threw.
		 */
		public InvocationTargetException2(Throwable cause) {
			this("Exception has been thrown by the target of an invocation.", cause);
		}

		public InvocationTargetException2(String message, Throwable cause) {
			super(message, cause);
			setHResult(0x80131604);
		}
	}
}
