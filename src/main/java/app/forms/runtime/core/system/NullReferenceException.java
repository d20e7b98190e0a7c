/*
 * A NullPointerException subtype with a default message. NullPointerException has no cause
 * constructor, so the three-argument form attaches the cause through initCause.
 */
package app.forms.runtime.core.system;

public class NullReferenceException extends NullPointerException
{
	public NullReferenceException()
	{
		super("Object reference not set to an instance of an object.");
	}

	public NullReferenceException(String message)
	{
		super(message);
	}

	public NullReferenceException(String message, Throwable inner)
	{
		super(message);
		super.initCause(inner);
	}
}
