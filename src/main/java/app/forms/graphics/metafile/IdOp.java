/*
 * Record of type 3 whose playback draws the inherited point array on the canvas as a polygon, then
 * runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class IdOp extends PolygonRecord2
{

	public IdOp() {}

	@Override
	public final void playback(
		final RenderContext canvas,
		final EmfMetafile metafile, final int flags
	) throws SyncException
	{
		canvas.drawPolygon(this.pnts);
		super.playback(canvas, metafile, flags);
	}

	@Override
	public final int getRecordType()
	{
		return 3;
	}

}
