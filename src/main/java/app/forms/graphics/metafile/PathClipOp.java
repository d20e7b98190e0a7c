/*
 * Record of type 65 whose playback replaces the current path with a flattened copy, in which
 * curves become straight segments and the winding rule is kept. When there is no path, only the
 * base playback runs.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

final class PathClipOp extends NullPayloadRecord
{

	@Override
	public final void playback(
		final RenderContext canvas,
		final EmfMetafile metafile, final int flags
	) throws SyncException
	{
		if (canvas.state.path != null)
		{
			try
			{
				// replace the current path with a flattened copy
				final GeneralPath old = new GeneralPath(
				canvas.state.path.getWindingRule());
				final Rectangle bounds = canvas.state.path.getBounds();
				// The flatness tolerance is one thousandth of the bounds' width plus height: 600
				// by 400 gives 1.0.
				final double precision = (bounds.getWidth()
				+ bounds.getHeight()) / 1000.0;
				old.append(canvas.state.path.getPathIterator(
				null, precision), false);
				canvas.state.path = old;
			}
			catch (Exception e)
			{
			}
		}
		super.playback(canvas, metafile, flags);
	}

	@Override
	public final int getRecordType()
	{
		return 65;
	}

}
