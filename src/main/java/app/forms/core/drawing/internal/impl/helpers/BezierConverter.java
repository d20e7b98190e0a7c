/*
 * Turns a run of points into the control points of joined cubic Bezier segments. Each segment
 * stores start, two controls and end, and neighbouring segments share an endpoint, so the output
 * holds three points per segment plus one. A closed run works on a wrapped copy of the points so
 * that its last segment leads back to the first point.
 */
package app.forms.core.drawing.internal.impl.helpers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.internal.port.system.geometry.FloatPoint;

/// <summary>
/// Converts a cardinal spline through the given points into cubic Bezier points.
/// </summary>
public final class BezierConverter
{
	public static FloatPoint[] toBeziers(FloatPoint[] pts, boolean isClosed, float tension)
	{
		int n = pts.length;
		// Open runs have one segment per gap between points; a closed run adds one more, from the
		// last point back to the first.
		int segments = n - 1;

		if (isClosed)
		{
			segments = n;
		}

		FloatPoint[] out = (FloatPoint[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), segments * 3 + 1));

		FloatPoint[] ext;

		if (isClosed)
		{
			//if closed, put the last point in front and repeat the first two points at the end to make a loop
			ext = (FloatPoint[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), n + 3));
			ArrayBase.copyRaw(pts, 0, ext, 1, pts.length);
			pts[pts.length - 1].copyTo(ext[0]);
			// ext[1] and ext[2] are the first and second input points, so indexes n+1 and n+2 wrap
			// round and every closed-run lookup in the loop stays inside ext.
			ext[1].copyTo(ext[pts.length + 1]);
			ext[2].copyTo(ext[pts.length + 2]);
		}
		else
		{
			ext = pts;
		}

		//convert points to bezier
		for (int i = 0; i < segments; i++)
		{
			// The leading copy of the last point shifts closed-run indexes up by one.
			int idx = isClosed ? i + 1 : i;
			FloatPoint[] seg = (FloatPoint[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), 4));

			int prev = idx - 1;

			// Only the first open segment hits this; its start tangent then uses the start point
			// itself as the point behind.
			if (prev < 0)
			{
				prev = 0;
			}

			int next = idx + 1;
			int nextNext = idx + 2;

			// Only the last open segment reaches past the end; its end tangent then uses the end
			// point as the point ahead.
			if (nextNext > ext.length - 1)
			{
				nextNext = next;
			}

			FloatPoint p0 = ext[idx].copy();
			FloatPoint p1 = ext[next].copy();
			// Example, tension 0.5, open x values 0, 3, 6, first segment: m0 = 1.5 so c0 = 0.5, m1
			// = 3 so c1 = 2.
			FloatPoint m0 = new FloatPoint(tension * (ext[next].getX() - ext[prev].getX()), tension * (ext[next].getY() - ext[prev].getY()));
			FloatPoint m1 = new FloatPoint(tension * (ext[nextNext].getX() - ext[idx].getX()), tension * (ext[nextNext].getY() - ext[idx].getY()));
			FloatPoint c0 = new FloatPoint((m0.getX() + p0.getX() * 3) / 3, (m0.getY() + p0.getY() * 3) / 3);
			FloatPoint c1 = new FloatPoint((p1.getX() * 3 - m1.getX()) / 3, (p1.getY() * 3 - m1.getY()) / 3);

			//bezier points
			p0.copyTo(seg[0]);
			c0.copyTo(seg[1]);
			c1.copyTo(seg[2]);
			p1.copyTo(seg[3]);
			// Slot i*3+3 is written again by the next segment's start, which is the same point.
			seg[0].copyTo(out[i * 3]);
			seg[1].copyTo(out[i * 3 + 1]);
			seg[2].copyTo(out[i * 3 + 2]);
			seg[3].copyTo(out[i * 3 + 3]);
		}

		return out;
	}
}
