/*
 * Converts between integer Point2 values and two float point types, element by element for arrays
 * and row by row for a jagged grid. Float-to-integer conversions round each coordinate half to
 * even before narrowing to int; integer-to-float conversions copy the coordinates unchanged.
 */
package app.forms.core.drawing.internal.impl.helpers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.drawing.Point2;

public final class PointConverter
{
	public static app.forms.imaging.drawing.FloatPoint[][] toPointGrid(Point2[][] array)
	{
		app.forms.imaging.drawing.FloatPoint[][] out = new app.forms.imaging.drawing.FloatPoint[array.length][];

		Point2[][] rows = array;
		int length = array.length;
		int index = 0;

		// outIndex and index advance together, so each output row is the converted input row at
		// the same position, held in a new array.
		for (int outIndex = 0; index < length; outIndex++)
		{
			out[outIndex] = toPointArray(rows[index]);
			index++;
		}

		return out;
	}

	public static Point2[] toFloatPointArray(app.forms.imaging.drawing.FloatPoint[] array)
	{
		Point2[] out = (Point2[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Point2.class), array.length));
		int i = 0;

		for (app.forms.imaging.drawing.FloatPoint p : array)
		{
			// Rounding is half to even, so 2.5 becomes 2 and 3.5 becomes 4.
			out[i] = new Point2(Conversions.doubleToInt(MathUtils.roundHalfEven(p.getX())), Conversions.doubleToInt(MathUtils.roundHalfEven(p.getY())));

			i++;
		}

		return out;
	}

	public static Point2 toFloatPoint(FloatPoint p)
	{
		// Same rounding as the array form, for the other float point type.
		return new Point2(Conversions.doubleToInt(MathUtils.roundHalfEven(p.getX())), Conversions.doubleToInt(MathUtils.roundHalfEven(p.getY())));
	}

	public static FloatPoint toPoint(Point2 p)
	{
		return new FloatPoint(p.getCoordX(), p.getCoordY());
	}

	public static app.forms.imaging.drawing.FloatPoint[] toPointArray(Point2[] array)
	{
		app.forms.imaging.drawing.FloatPoint[] out = new app.forms.imaging.drawing.FloatPoint[array.length];
		int i = 0;

		for (Point2 p : array)
		{
			out[i] = new app.forms.imaging.drawing.FloatPoint(p.getCoordX(), p.getCoordY());

			i++;
		}

		return out;
	}

}
