package app.forms.fonts.core;

public class Point2 implements MutablePoint
{
	private double x;
	private double y;

	public Point2(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * creates a copy of this point.
	 */
	@Override
	public MutablePoint copy()
	{
		return new Point2(x, y);
	}

	/**
	 * moves the point by the given amounts.
	 */
	@Override
	public void translate(double x, double y)
	{
		// Adds to the coordinates: (1,2) after translate(3,4) becomes (4,6).
		this.x += x;
		this.y += y;
	}
}
