package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.StringUtils2;
public class ArgumentException extends SystemFailureException
{
    private String paramName;
    private int errorCode;

    public ArgumentException()
    {
        super("Value does not fall within the expected range.");
    }

    public ArgumentException(String message)
    {
        super(message);
    }

    public ArgumentException(String message, String paramName)
    {
        super(message);
        this.paramName = paramName;
    }

    /**
     * A failed check of a set of options, with the code of the check that failed (the TIFF
     * option validators number theirs: 1 no colour map, 2 colour map length, 3 compression and
     * sample mismatch, 4 compression and photometric, 5 photometric and samples per pixel...).
     */
    public ArgumentException(String message, int errorCode)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public ArgumentException(String message, Throwable cause)
    {
        super(message, cause);
    }

    @Override
    public String getMessage()
    {
        // The parameter name is appended on a new line only when it is non-empty.
        if (paramName != null && paramName.length()>0)
        {
            return super.getMessage() + "\n" + StringUtils2.format("Parameter name: {0}", paramName);
        }
        else
        {
            return super.getMessage();
        }
    }
}
