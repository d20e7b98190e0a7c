package app.forms.imaging.layers;

/**
 * Mutable pair of integer X and Y offsets, both starting at zero, with no validation on either
 * setter.
 */
public final class ShapeOffset
{
	private int offsetY;
	private int offsetX;

	public final void setOffsetY(int offsetY)
	{
		this.offsetY = offsetY;
	}

	public final int getOffsetY()
	{
		return offsetY;
	}

	public final int getOffsetX()
	{
		return offsetX;
	}

	public final void setOffsetX(int offsetX)
	{
		this.offsetX = offsetX;
	}
}
