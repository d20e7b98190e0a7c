/*
 * Application-level exception built on BaseException; the no-argument form uses the class name as
 * its message, and the other forms take a message and an optional cause.
 */
package app.forms.runtime.core.system;

public class ApplicationException extends BaseException
{
    public ApplicationException()
    {
        super("ApplicationException");
    }

    public ApplicationException(String message)
    {
        super(message);
    }

    public ApplicationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
