/*
 * An exception for general system errors. Each constructor passes the message, and a cause where
 * one is given, to BaseException, then sets the same fixed error code.
 */
package app.forms.runtime.core.system;

public class SystemFailureException extends BaseException
{
	public SystemFailureException()
	{
		super("System error.");
		super.setErrorCode(-2146233087);
	}

	public SystemFailureException(String message)
	{
		super(message);
		super.setErrorCode(-2146233087);
	}

	public SystemFailureException(String message, Throwable innerException)
	{
		super(message, innerException);
		super.setErrorCode(-2146233087);
	}
}
