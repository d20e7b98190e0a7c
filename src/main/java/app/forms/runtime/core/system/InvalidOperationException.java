/*
 * Exception for a call the object's current state does not allow, with a default message or a
 * caller's message and optional cause.
 */
package app.forms.runtime.core.system;

public class InvalidOperationException extends SystemFailureException
{
    public InvalidOperationException()
    {
        super("Operation is not valid due to the current state of the object.");
    }

    public InvalidOperationException(String message)
    {
        super(message);
    }

    public InvalidOperationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
