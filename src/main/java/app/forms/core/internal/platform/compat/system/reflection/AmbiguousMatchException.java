/*
 * Exception for a lookup that found more than one match; the no-argument form supplies a fixed
 * default message.
 */
package app.forms.core.internal.platform.compat.system.reflection;

import app.imaging.engine.image.internal.runtime.exceptions.SystemException;

public class AmbiguousMatchException extends SystemException {
    
    public AmbiguousMatchException() {
        super("Ambiguous match found.");
    }
    
    public AmbiguousMatchException(String message) {
        super(message);
    }
}
