/*
 * Holds paired position and factor arrays for a gradient blend; the public setters store arrays as
 * given, without checking that their lengths match.
 */
package app.forms.system.graphics.core.drawing2d;

public final class GradientBlend
{
	/**
	 * Once true, setFactors and setPositions return silently, while replaceFactors and
	 * replacePositions ignore it, and the getters still hand out the live arrays.
	 */
	boolean locked = false;
	
	private float[] positions;
	private float[] factors;

	public GradientBlend()
	{
		positions = new float[1];
		factors = new float[1];
	}

	public GradientBlend(int count)
	{
		positions = new float[count];
		factors = new float[count];
	}

	public final float[] getFactors()
	{
		return factors;
	}

	public final void setFactors(float[] value)
	{
		if (locked)
		{
			return;
		}
		factors = value;
	}

	public final void setPositions(float[] value)
	{
		if (locked)
		{
			return;
		}
		positions = value;
	}

	public final float[] getPositions()
	{
		return positions;
	}

	final void replaceFactors(float[] value)
	{
		factors = value;
	}

	final void replacePositions(float[] value)
	{
		positions = value;
	}
}
