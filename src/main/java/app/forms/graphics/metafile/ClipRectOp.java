/*
 * Record of type 25 whose playback sets the canvas background colour from the inherited colour
 * field, then runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class ClipRectOp extends AbstractBrushColorRecord
{

	@Override
	public final void playback(
		final RenderContext canvas,
		final EmfMetafile metafile, final int flags
	) throws SyncException
	{
		canvas.setBackgroundColor(this.color);
		super.playback(canvas, metafile, flags);
	}

	@Override
	public final int getRecordType()
	{
		return 25;
	}

}
