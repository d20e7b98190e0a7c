/*
 * Root runtime exception of the package. It exposes the cause as an inner exception, keeps an
 * error code that only subclasses can set, and reports type information through Coercions. Its
 * toString joins the class name, message, cause and each stack frame into one text.
 */
package app.forms.runtime.core.system;

/**
 * Base class for all exceptions.
 */
public class BaseException extends RuntimeException
{
    /**
     * Stays 0 unless a subclass calls setErrorCode.
     */
    private int errorCode;

    public BaseException()
    {
        super("Exception of type System.Exception was thrown.");
    }

    public BaseException(String message)
    {
        super(message);
    }

    public BaseException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    public Throwable getInnerException()
    {
        return getCause();
    }

    protected final void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    /**
     * Returns typedef describing this instance. */
    public BasicRasterizer getType() { return app.forms.core.util.base.Coercions.typeInfo(getClass()); }

    @Override
    public String toString()
    {
        String result;
        String message = getMessage();
        // An empty message counts as no message, so only the class name is used.
        if (message != null && message.length()>0)
        {
            result = getClass().toString() + ": " + message;
        }
        else
        {
            result = getClass().toString();
        }

        if (getCause() != null)
        {
            // The cause's own toString is embedded, so a BaseException cause brings its message,
            // nested causes and frames into this text.
            result = result + " ---> " + getCause().toString() + OperatingSystem.osName +
                    "   --- End of inner exception stack trace ---";
        }

        if (getStackTrace() != null && getStackTrace().length > 0)
        {
            // Every frame is appended, each preceded by OperatingSystem.osName.
            for(StackTraceElement stackElement : getStackTrace())
            {
                result = result + OperatingSystem.osName + stackElement.toString();
            }
        }

        return result;
    }
}
