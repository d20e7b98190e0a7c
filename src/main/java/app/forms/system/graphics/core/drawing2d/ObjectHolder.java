/*
 * Wraps one GraphicsState reference, fixed at construction and readable through getWrapped.
 */
package app.forms.system.graphics.core.drawing2d;

public final class ObjectHolder
{
	private GraphicsState wrapped;

	public ObjectHolder(GraphicsState wrapped)
	{
		this.wrapped = wrapped;
	}

	public final GraphicsState getWrapped()
	{
		return wrapped;
	}
}
