/*
 * An AbstractTable subclass that adds no members and overrides nothing.
 */
package app.forms.fonts.core;

final class DefaultCodec extends AbstractTable
{
	public DefaultCodec()
	{
	}
}
