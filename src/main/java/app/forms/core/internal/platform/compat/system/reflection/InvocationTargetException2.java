package app.forms.core.internal.platform.compat.system.reflection;

import app.imaging.engine.image.internal.runtime.exceptions.ApplicationException;

/**
 * The exception that is thrown when the target of an invocation has thrown.
 */
public class InvocationTargetException2 extends ApplicationException {
    
	/**
	 * Initializes a new instance of the class.
	 */
    public InvocationTargetException2() {
        // The no-argument and cause-only constructors share this fixed message, so only the
        // two-argument form sets a custom one.
        super("Exception has been thrown by the target of an invocation.");
    }
    
    public InvocationTargetException2(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Wraps the thrown cause under the standard message; the cause stays reachable through the
     * base class.
     */
    public InvocationTargetException2(Throwable cause) {
        super("Exception has been thrown by the target of an invocation.",
                cause);
    }
    
}
