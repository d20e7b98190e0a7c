package port.dotnet.compat.system.drawing.gdi.exceptions.componentmodel;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

/**
 * Thrown when an argument that must be one of an enumeration's values has another value.
 */
public class InvalidEnumArgumentException extends ArgumentException {
    public InvalidEnumArgumentException(String argumentName) {
        // The argument name appears in the message and is also passed on to ArgumentException as
        // its second argument.
        super("The value of argument '" + argumentName + "' is invalid for Enum type.", argumentName);
    }
}
