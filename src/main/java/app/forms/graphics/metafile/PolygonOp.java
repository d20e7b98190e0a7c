/*
 * Record of type 88 holding points and a bounding rectangle. Playback passes the points to the
 * canvas's polyBezierTo, then runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

import java.awt.Point;
import java.awt.Rectangle;

final class PolygonOp extends PolyRecordBase
{

	public PolygonOp() {}

	/**
	 * Keeps the given array and rectangle themselves; nothing is copied.
	 */
	public PolygonOp(final Point[] path, final Rectangle under)
	{
		this.points = path;
		this.bounds = under;
	}

	@Override
	public final void playback(
		final RenderContext canvas, 
		final EmfMetafile metafile, final int flags
	) throws SyncException
	{
		canvas.polyBezierTo(this.points);
		super.playback(canvas, metafile, flags);
	}

	@Override
	public final int getRecordType()
	{
		return 88;
	}

}
