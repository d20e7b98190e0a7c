/*
 * A FontException subclass that passes an optional message and runtime cause to its base.
 */
package app.forms.fonts.core;

class FontParseException extends FontException
{
	public FontParseException()
	{
	}

	public FontParseException(String message)
	{
		super(message);
	}

	public FontParseException(String message, RuntimeException inner)
	{
		super(message, inner);
	}
}
