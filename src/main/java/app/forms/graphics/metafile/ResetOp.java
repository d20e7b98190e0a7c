/*
 * Record of type 7 whose playback draws the inherited polygons on the canvas as a set of
 * polylines, then runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class ResetOp extends PolyPolygonIntRecord
{

	public ResetOp() {}

	@Override
	public final void playback(
		final RenderContext canvas,
		final EmfMetafile metafile, final int flags
	) throws SyncException
	{
		canvas.drawPolyPolyline(this.polygons);
		super.playback(canvas, metafile, flags);
	}

	@Override
	public final int getRecordType()
	{
		return 7;
	}

}
