/*
 * An empty class with only a no-argument constructor and no state.
 */
package app.forms.fonts.core;

final class Placeholder
{
	public Placeholder()
	{
	}
}
