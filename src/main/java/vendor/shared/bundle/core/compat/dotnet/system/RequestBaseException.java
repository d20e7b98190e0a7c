package vendor.shared.bundle.core.compat.dotnet.system;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.imaging.engine.image.internal.runtime.exceptions.SystemException;

/**
 * Base of the exceptions thrown when a request cannot be carried out in the object's current
 * state.
 */
public class RequestBaseException extends SystemException {
    public RequestBaseException() {
        super();
    }

    public RequestBaseException(String message) {
        super(message);
    }

    /**
     * Inner is the exception that caused this one; it is passed on unchanged.
     */
    public RequestBaseException(String message, ManagedException inner) {
        super(message, inner);
    }
}
