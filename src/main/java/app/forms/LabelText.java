/*
 * Node holder that exposes a stored text string through a read-only getter.
 */
package app.forms;

public final class LabelText extends NodeHolder
{
	private String text;
	public final String getText()
	{
		return text;
	}
}
