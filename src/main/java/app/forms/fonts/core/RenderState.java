/*
 * Bundles the rendering state: a matrix, a path, a stack and hints. Each is created in the
 * constructor and never reassigned, so no getter returns null.
 */
package app.forms.fonts.core;

final class RenderState
{
	public final VersionHolder getMatrix()
	{
		return matrix;
	}

	private VersionHolder matrix;
	public final CharStringState getPath()
	{
		return path;
	}

	private CharStringState path;

	public final CursorState getStack()
	{
		return stack;
	}

	private CursorState stack;
	final FontTableState getHints()
	{
		return hints;
	}

	private FontTableState hints;

	public RenderState()
	{
		path = new CharStringState();
		stack = new CursorState();
		matrix = new VersionHolder();
		hints = new FontTableState();
	}
}
