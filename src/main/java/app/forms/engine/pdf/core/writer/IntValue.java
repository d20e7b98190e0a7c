/*
 * Immutable int holder; the no-argument constructor holds zero.
 */
package app.forms.engine.pdf.core.writer;

public class IntValue
{
	private final int value;

	public IntValue()
	{
		this(0);
	}

	public IntValue(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}
