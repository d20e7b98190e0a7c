package app.forms.imaging.core;

/**
 * Unchecked exception for an argument that must not be null. Subtypes (AuthParams) add nothing,
 * so only the no-argument constructor is given.
 */
public class NullArgumentException extends IllegalArgumentException
{
	public NullArgumentException()
	{
		super();
	}
}
