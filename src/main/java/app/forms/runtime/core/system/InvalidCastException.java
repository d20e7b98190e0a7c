/*
 * A ClassCastException subtype whose no-argument form uses a fixed default message.
 */
package app.forms.runtime.core.system;

public class InvalidCastException extends ClassCastException
{
	public InvalidCastException()
	{
		super( "Specified cast is not valid.");
	}

	public InvalidCastException( String message)
	{
		super( message);
	}
}
