/*
 * Holds a rectangle as left, top, width and height with no setters, plus value equality and a
 * matching hash. getLeftEdge and getTopEdge return the same values as getLeft and getTop.
 */
package app.forms.core.runtime.platform.system.drawing;

public class Rect2 implements Cloneable
{
	//~ Instance fields --------------------------------------------------------------------------------------------------------------------

	private int height;
	private int left;
	private int top;
	private int width;
	//~ Constructors -----------------------------------------------------------------------------------------------------------------------

	public Rect2()
	{
		this(0, 0, 0, 0);
	}

	public Rect2(int x, int y, int width, int height)
	{
		this.left = x;
		this.top = y;
		this.width = width;
		this.height = height;
	}

	//~ Methods ----------------------------------------------------------------------------------------------------------------------------

	public int getTopEdge()
	{
		return this.getTop();
	}

	public int getTop()
	{
		return this.top;
	}

	public int getHeight()
	{
		return this.height;
	}

	public int getLeftEdge()
	{
		return this.getLeft();
	}

	public int getLeft()
	{
		return this.left;
	}

	public int getWidth()
	{
		return this.width;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Value equality over all four fields; the exact-class check below means an instance of a
		// subclass never equals a Rect2.
		if (this == obj)
		{
			return true;
		}
		else if (obj == null)
		{
			return false;
		}
		else if (Rect2.class != obj.getClass())
		{
			return false;
		}

		Rect2 other = (Rect2) obj;

		if (this.height != other.height)
		{
			return false;
		}
		else if (this.width != other.width)
		{
			return false;
		}
		else if (this.left != other.left)
		{
			return false;
		}
		else if (this.top != other.top)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;

		int result = 1;

		// Combines the same four fields that equals compares, so equal rectangles hash alike. For
		// Rect2() the steps give 31, 961, 29791 and finally 923521.
		result = ((prime * result) + this.height);
		result = ((prime * result) + this.width);
		result = ((prime * result) + this.left);
		result = ((prime * result) + this.top);

		return result;
	}

	//~ Static fields/initializers ---------------------------------------------------------------------------------------------------------

	public static Rect2 EMPTY = new Rect2();
}
