package app.forms.engine.fonts;

import app.forms.runtime.core.system.Producer;
import app.forms.runtime.core.system.ByteStream;

/**
 Rectangle in 2D space
 */
public class Rectangle2 extends Producer<Rectangle2>
{
	/**
	 The zero(0, 0) rectangle
	 */
	public static Rectangle2 ORIGIN = new Rectangle2(0, 0);
	/**
	 Left coordinate
	 */
	public double left;
	/**
	 Bottom coordinate
	 */
	public double bottom;
	/**
	 Top coordinate
	 */
	public double top;
	/**
	 Right coordinate
	 */
	public double right;

	/**
	 Initializes new instance of current class
	 */
	public Rectangle2()
	{
	}

	/**
	 Initializes new instance of current class
	 @param x Left coordinate
	 @param y Bottom coordinate
	 */
	public Rectangle2(double x, double y)
	{
		// Only the corner is set; right and top are 0, which gives zero size only when the corner
		// is at the origin.
		left = x;
		bottom = y;
		right = 0;
		top = 0;
	}

	/**
	 Initializes new instance of current class
	 @param left Left
	 @param bottom Bottom
	 @param right Right
	 @param top Top
	 */
	public Rectangle2(double left, double bottom, double right, double top)
	{
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.top = top;
	}

	/**
	 Copies the coordinates of current rectangle into the given one
	 @param dstObject Target rectangle
	 */
	public final void copyTo(Rectangle2 dstObject)
	{
		// Copies values into an existing instance, so the caller keeps ownership of dstObject.
		dstObject.left = this.left;
		dstObject.bottom = this.bottom;
		dstObject.top = this.top;
		dstObject.right = this.right;
	}

	/**
	 Gets the copy of current rectangle
	 @return The copy of current rectangle
	 */
	public final Rectangle2 copy()
	{
		Rectangle2 tempVar = new Rectangle2();
		copyTo(tempVar);
		return tempVar;
	}

	/**
	 Produces the clone of current instance
	 @return Copy of current rectangle
	 */
	@Override
	public Object produce()
	{
		return copy();
	}

	/**
	 Clones the current object
	 @return Copy of current object
	 */
	@Override
	public Object clone()
	{
		return copy();
	}

	/**
	 Compares two rectangles
	 @param obj Object to test
	 @return The result of comparing
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (ByteStream.isSameReference(null, obj)) {
			return false;
		}
		if (ByteStream.isSameReference(this, obj)) {
			return true;
		}
		if (!((obj instanceof Rectangle2))) {
			return false;
		}
		Rectangle2 rect = (Rectangle2) obj;

		// Exact double comparison, so NaN fields never compare equal, while 0.0 and -0.0 do
		// compare equal.
		return rect.left == left && rect.bottom == bottom && rect.top == top && rect.right == right;
	}

	/**
	 Gets the hash code of current rectangle
	 @return The hash code of current rectangle
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		long temp;
		// Hashes the bit patterns, so 0.0 and -0.0 hash differently even though equals treats them
		// as the same.
		temp = Double.doubleToLongBits(bottom);
		result = prime * result;
		result = result + (int) ((temp >>> 32) ^ temp);

		temp = Double.doubleToLongBits(top);
		result = prime * result;
		result = result + (int) ((temp >>> 32) ^ temp);

		temp = Double.doubleToLongBits(right);
		result = prime * result;
		result = result + (int) ((temp >>> 32) ^ temp);

		temp = Double.doubleToLongBits(left);
		result = prime * result;
		result = result + (int) ((temp >>> 32) ^ temp);
		return result;
	}
}
