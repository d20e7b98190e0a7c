/*
 * Signals a parse failure with a message, as an AlternateFormatException subtype.
 */
package app.forms.fonts.core;

final class AfmParseException extends AlternateFormatException
{
	public AfmParseException(String message)
	{
		super(message);
	}
}
