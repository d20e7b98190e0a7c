/*
 * Holds a position array and a Color2 array that describe colors at points along a gradient.
 * Unlike GradientBlend it has no lock, and its setters store any arrays as given, without checking
 * that their lengths match.
 */
package app.forms.system.graphics.core.drawing2d;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public final class InterpolationColors
{
	private float[] positions;
	private app.forms.core.internal.port.system.geometry.Color2[] colors;

	public InterpolationColors()
	{
		// One position at 0 paired with one newly created color.
		positions = new float[1];
		colors = new app.forms.core.internal.port.system.geometry.Color2[]{ new app.forms.core.internal.port.system.geometry.Color2() };
	}

	public InterpolationColors(int count)
	{
		// A negative count becomes an OverflowException before anything is allocated; zero gives
		// an empty position array.
		if (count < 0)
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.OverflowException("Arithmetic operation resulted in an overflow");
		}
		positions = new float[count];
		colors = (app.forms.core.internal.port.system.geometry.Color2[])app.forms.common.runtime.interop.system.core.ArrayBase.getInnerArray(app.forms.common.runtime.interop.system.core.ArrayBase.newArray(app.forms.core.common.lang.base.types.Conversions.getTypeInfo(app.forms.core.internal.port.system.geometry.Color2.class),count));
	}

	public final app.forms.core.internal.port.system.geometry.Color2[] getColors()
	{
		return colors;
	}

	public final void setPositions(float[] value)
	{
		positions = value;
	}

	public final void setColors(app.forms.core.internal.port.system.geometry.Color2[] value)
	{
		colors = value;
	}

	public final float[] getPositions()
	{
		return positions;
	}
}
