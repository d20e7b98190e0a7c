/*
 * Record of type 87 whose playback draws the inherited points on the canvas as one polyline, then
 * runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class SetMatrixOp extends PolyRecordBase
{

	public SetMatrixOp() {}

	@Override
	public final void playback(
		final RenderContext canvas,
		final EmfMetafile metafile, final int flags
	) throws SyncException
	{
		canvas.drawPolyline(this.points);
		super.playback(canvas, metafile, flags);
	}

	@Override
	public final int getRecordType()
	{
		return 87;
	}

}
