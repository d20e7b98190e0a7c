/*
 * Exception for reads or writes of protected memory, carrying either a fixed default message
 * saying so or a message the caller supplies.
 */
package app.forms.runtime.core.system;

public class AccessViolationException extends SystemFailureException
{
    public AccessViolationException()
    {
        super("Attempted to read or write protected memory. This is often an indication that other memory is corrupt.");
    }

    public AccessViolationException(String message)
    {
        super(message);
    }
}
