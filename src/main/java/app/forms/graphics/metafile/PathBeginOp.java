/*
 * Record of type 59 that starts a path. Playback marks a path as open on the canvas and replaces
 * the state's path with an empty one that uses the current fill rule.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

import java.awt.geom.GeneralPath;

final class PathBeginOp extends NullPayloadRecord
{

	@Override
	public final void playback(
		final RenderContext canvas,
		final EmfMetafile metafile, final int flags
	) throws SyncException
	{
		canvas.pathOpen = true;
		canvas.state.path = new GeneralPath(canvas.state.fillRule());
		// GeneralPath rejects line and curve segments before its first moveTo, so the new path
		// starts at the origin.
		canvas.state.path.moveTo(0f, 0f);
		super.playback(canvas, metafile, flags);
	}

	@Override
	public final int getRecordType()
	{
		return 59;
	}

}
