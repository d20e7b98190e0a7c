/*
 * Failure raised when a match is ambiguous, carrying either a default message or one the caller
 * supplies.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.system.SystemFailureException;

public class AmbiguousMatchException extends SystemFailureException {

	public AmbiguousMatchException() {
		super("Ambiguous match found.");
	}

	public AmbiguousMatchException(String message) {
		super(message);
	}

}
