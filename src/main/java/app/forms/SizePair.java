/*
 * Holds a width and height set once in the constructor and exposed only through getters.
 */
package app.forms;

public final class SizePair
{
	private double width;
	private double height;

	public SizePair(double width, double height)
	{
		this.width = width;
		this.height = height;
	}

	public final double getWidth()
	{
		return width;
	}

	public final double getHeight()
	{
		return height;
	}
}
