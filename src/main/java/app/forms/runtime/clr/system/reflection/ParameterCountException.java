/*
 * Raised when the number of arguments in a call differs from the member's parameter count, as
 * ConstructorMember.invoke checks.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.system.ApplicationException;

public class ParameterCountException extends ApplicationException {

	public ParameterCountException() {
		super("Number of parameters specified does not match the expected number.");
	}

	public ParameterCountException(String message) {
		super(message);
	}

}
