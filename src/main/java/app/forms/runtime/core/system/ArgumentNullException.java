/*
 * Exception for a null argument, built on ArgumentOutOfRangeException with an optional parameter
 * name and the default message "Value cannot be null.".
 */
package app.forms.runtime.core.system;

public class ArgumentNullException extends ArgumentOutOfRangeException {

    public ArgumentNullException()
    {
        super((String) null, "Value cannot be null.");
    }

    public ArgumentNullException(String paramName)
    {
        super(paramName, "Value cannot be null.");
    }

    public ArgumentNullException(String paramName, String message)
    {
        super(paramName, message);
    }

}
