/*
 * Application exception for a supplied parameter count that differs from the expected count;
 * callers may pass their own message instead.
 */
package app.forms.core.internal.platform.compat.system.reflection;

import app.imaging.engine.image.internal.runtime.exceptions.ApplicationException;

public class ParameterCountException extends ApplicationException {
    
    public ParameterCountException() {
        super("Number of parameters specified does not match the expected " +
              "number.");
    }
    
    public ParameterCountException(String message) {
        super(message);
    }
}
