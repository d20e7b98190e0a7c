/*
 * Holds an arc-style record's bounding rectangle and two points. It reads and writes them as 32
 * bytes and turns them into an Arc2D whose start and extent angles come from where each point lies
 * around the rectangle's center.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;

abstract class ArcRecord7 extends AbstractRecord
{
	private Rectangle bounds;
	private Point pt0;
	private Point pt1;

	/**
	 * Returns the angle in degrees of pt around the bounds center, measured counterclockwise on
	 * screen and folded into [0, 360). For example, a point straight above the center gives
	 * atan2(-1, 0) = -90 degrees, which the negation makes 90.
	 */
	private final float angleOf(final Point pt)
	{
		final double centerX = bounds.getCenterX();
		final double centerY = bounds.getCenterY();
		final double xUnit = (pt.x - centerX);
		final double yUnit = (pt.y - centerY);
		final double aRadu = Math.sqrt((xUnit * xUnit) + (yUnit * yUnit));

		final float angle = (float) (-(Math.atan2(yUnit / aRadu, xUnit / aRadu) * 180.0 / Math.PI));

		return ((angle < 0.0f) ? (360.0f + angle) : (angle));
	}

	protected final Arc2D.Float toArc(final int mode, final int endLinestyle)
	{
		final float angleSt = angleOf(pt0);
		final float angleEx = angleOf(pt1);

		// Mode 2 makes the extent run clockwise (negative) and every other mode counterclockwise.
		// For example, start 10 and end 350 give 350 - 360 - 10 = -20 in mode 2 and 350 - 10 = 340
		// otherwise.
		float extent = ((mode == 2) ? ((angleEx > angleSt) ? (angleEx - 360) : (angleEx)) : ((angleEx < angleSt) ? (angleEx + 360) : (angleEx))) - angleSt;

		// Equal start and end angles would give an empty arc, so the extent becomes a full circle
		// instead.
		if (Math.abs(extent) < 1E-04) // Identical point.special case needed
		{
			extent = 360.0f;
		}

		return new Arc2D.Float(bounds, angleSt, extent, endLinestyle);
	}

	@Override
	protected final int getPayloadSize()
	{
		return (24 + 8);
	}

	@Override
	public final void readFrom(final byte[] src, final int index, final int length)
		throws SyncException, IOException
	{
		int pos = index;
		// The layout is a 16-byte rectangle followed by two 8-byte points, matching the 24 + 8
		// payload size.
		bounds = EmfMetafileReader.readRectangleInt(src, pos);
		pos += 16;

		this.pt0 = EmfMetafileReader.readPointInt(src, pos);
		// The pos += 8 runs before the read, so pt1 comes from offset 24.
		this.pt1 = EmfMetafileReader.readPointInt(src, pos += 8);
	}

	@Override
	public final int writeTo(final byte[] dst, final int pos)
	{
		int index = pos;
		EmfMetafileReader.putRectangleInt(dst, index, bounds);
		index += 16;
		EmfMetafileReader.putPoint(dst, index, pt0);
		EmfMetafileReader.putPoint(dst, index + 8, pt1);

		return index + 16;
	}
}
