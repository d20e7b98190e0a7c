/*
 * Record of type 8 whose playback draws the inherited polygons on the canvas as one poly-polygon,
 * then runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class PaintOp extends PolyPolygonIntRecord
{

	public PaintOp() {}

	@Override
	public final void playback(
		final RenderContext canvas,
		final EmfMetafile metafile,	final int flags
	) throws SyncException
	{
		canvas.drawPolyPolygon(this.polygons);
		super.playback(canvas, metafile, flags);
	}

	@Override
	public final int getRecordType()
	{
		return 8;
	}

}
