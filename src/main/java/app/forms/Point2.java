package app.forms;


import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.Coercions;

/**
 * The Point2 class represents a coordinate in two-dimensional space, with
 * x and y values.
 * 
 */
public final class Point2
	{
	private double x;
	private double y;

	/**
	 * Creates a Point2 given its x and y values.
	 */
	public Point2 ( final double x, final double y )
		{
		this.x = x;
		this.y = y;
		}

	/**
	 * @return The x ordinate of the point.
	 */
	public final double getX ()
		{
		return this.x;
		}

	/**
	 * @return The y ordinate of the point.
	 */
	public final double getY ()
		{
		return this.y;
		}

	@Override
	public final boolean equals ( final Object obj )
		{
		final Point2 other = Coercions.castOrNull ( obj, Point2.class );
		if ( other != null )
			{
			// Coordinates within 0.0001 of each other count as equal. Because hashCode is not
			// overridden here, equal points may hash differently.
			return Math.abs ( other.getX () - getX () ) < 0.0001 &&
			       Math.abs ( other.getY () - getY () ) < 0.0001;
			}
		// Falls back to the inherited equality for a null argument or another type.
		return super.equals ( obj );
		}

	@Override
	public final String toString ()
		{
		return StringUtils2.format( "( {0}, {1} )", this.x, this.y );
		}
	}
