/*
 * Exception for an argument outside its accepted range, which can also carry the offending value;
 * getMessage then adds that value on its own line under the base message, or gives it alone when
 * there is no base message.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.StringUtils2;
/**
 * Thrown when an argument lies outside the range of values the member accepts. The one-string
 * form takes a parameter name, the two-string form (paramName, message).
 */
public class ArgumentOutOfRangeException extends ArgumentException
{
    /**
     * Only the three-argument constructor sets this; while it is null, getMessage is the plain
     * base message.
     */
    private Object actualValue;

    public ArgumentOutOfRangeException()
    {
        super("Specified argument was out of the range of valid values.");
    }

    public ArgumentOutOfRangeException(String paramName)
    {
        super("Specified argument was out of the range of valid values.", paramName);
    }

    public ArgumentOutOfRangeException(String paramName, String message)
    {
        super(message, paramName);
    }

    public ArgumentOutOfRangeException(String paramName, Object actualValue, String message)
    {
        super(message, paramName);
        this.actualValue = actualValue;
    }

    /**
     * Unlike the two-string form, the first string here is the message, not a parameter name.
     */
    public ArgumentOutOfRangeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    @Override
    public String getMessage()
    {
        if (actualValue == null)
        {
            return super.getMessage();
        }
        String actual = StringUtils2.format("Actual value was {0}.", actualValue);
        return super.getMessage() == null ? actual : super.getMessage() + "\n" + actual;
    }
}
