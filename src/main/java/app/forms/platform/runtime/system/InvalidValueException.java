package app.forms.platform.runtime.system;

import app.forms.runtime.core.system.SystemFailureException;

/**
 * Thrown when a value is none of those its kind allows (e.g. a container type that is neither
 * Seq, Bag nor Alt).
 */
public class InvalidValueException extends SystemFailureException
{
    public InvalidValueException()
    {
        // The message is fixed and names neither the value nor its kind.
        super("The value is not one of the allowed values.");
    }
}
