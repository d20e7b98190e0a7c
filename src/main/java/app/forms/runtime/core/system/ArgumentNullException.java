package app.forms.runtime.core.system;

/**
 * A subclass of ArgumentOutOfRangeException, so handlers for that type also catch null-argument
 * failures.
 */
public class ArgumentNullException extends ArgumentOutOfRangeException {

    public ArgumentNullException()
    {
        super("Value cannot be null.");
    }

    public ArgumentNullException(String paramName)
    {
        super("Value cannot be null.", paramName);
    }

    public ArgumentNullException(String paramName, String message)
    {
        super(message, paramName);
    }

}
