package app.forms.common.runtime.interop.system.core;

/**
 * Keeps the message in the inherited registry field; without a message it stays as the superclass
 * sets it.
 */
final class ArgumentMessageException extends ServiceRegistry {

	public ArgumentMessageException() {
		super();
	}

	public ArgumentMessageException(String message) {
		super();
		registry = message;
	}
}
