/*
 * Mutable holder for an int mode and a box given by minimum and maximum X and Y as floats; setters
 * store values as given, with no check that a minimum stays below its maximum.
 */
package imaging.internal.core.formats.model;

public class Bounds
{
	public final void setMode(int mode)
	{
		this.mode = mode;
	}
	
	public final int getMode()
	{
		return mode;
	}
	
	public final void setMinX(float minX)
	{
		this.minX = minX;
	}
	
	public final float getMinX()
	{
		return minX;
	}
	
	public final void setMinY(float minY)
	{
		this.minY = minY;
	}
	
	public final float getMinY()
	{
		return minY;
	}
	
	public final void setMaxX(float maxX)
	{
		this.maxX = maxX;
	}
	
	public final float getMaxX()
	{
		return maxX;
	}
	
	public final void setMaxY(float maxY)
	{
		this.maxY = maxY;
	}
	
	public final float getMaxY()
	{
		return maxY;
	}
	
	private int mode;
	private float minX;
	private float minY;
	private float maxX;
	private float maxY;
}
