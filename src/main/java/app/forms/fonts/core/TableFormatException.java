/*
 * Marks a malformed font table, optionally passing an inner RuntimeException up to
 * FontParseException.
 */
package app.forms.fonts.core;

final class TableFormatException extends FontParseException
{
	public TableFormatException(String message, RuntimeException innerException)
	{
		super(message, innerException);
	}

	public TableFormatException(String message)
	{
		super(message);
	}
}
