/*
 * Checked exception with only the default constructor and no state of its own.
 */
package app.forms.media.imaging.core.errors;

public final class DecodeException extends Exception
{
}
