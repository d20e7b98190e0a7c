package app.forms.core.drawing.internal.impl.helpers;

import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;

/// <summary>
/// Computes an arc start angle and sweep, in degrees, around the centre of a rectangle.
/// </summary>
public final class ArcAngles
{
	/// <summary>
	/// Writes the angle of start into startAngle[0] and the sweep from start to end into sweep[0].
	/// Mode 1 gives a sweep of at most zero, any other mode a sweep of at least zero.
	/// </summary>
	public static void computeSweep(FloatRectangle rect, FloatPoint start, FloatPoint end, int mode, float[] startAngle, float[] sweep)
	{
		// The centre is the midpoint of the rectangle; start and end are measured around it.
		float cx = rect.getLeft() + rect.getWidth() / 2.0f;
		float cy = rect.getTop() + rect.getHeight() / 2.0f;

		startAngle[0] = (float) (MathUtils.atan2(start.getY() - cy, start.getX() - cx) * 180.0 / Math.PI);
		float endAngle = (float) (MathUtils.atan2(end.getY() - cy, end.getX() - cx) * 180.0 / Math.PI);

		sweep[0] = endAngle - startAngle[0];

		switch (mode)
		{
			case 1:
				// Mode 1 wraps a positive sweep into the negative range, so the arc runs the other
				// way round.
				if (sweep[0] > 0) { sweep[0] -= 360; }
				break;
			default:
				// Other modes wrap a negative sweep up by 360, so a start at 90 and an end at 0
				// give 270.
				if (sweep[0] < 0) { sweep[0] += 360; }

				break;
		}
	}

}
