/*
 * Application exception for an attempt to invoke an invalid target, built with its fixed message
 * or one the caller supplies.
 */
package app.forms.core.internal.platform.compat.system.reflection;

import app.imaging.engine.image.internal.runtime.exceptions.ApplicationException;

public class InvalidTargetException extends ApplicationException {
        
    public InvalidTargetException() {
        super("attempt to invoke an invalid target");
    }
    
    public InvalidTargetException(String message) {
        super(message);
    }
}
