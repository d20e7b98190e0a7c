/*
 * Record of type 26 that moves the context's current position to the point held by PointRecord6,
 * then runs the base playback.
 */
package app.forms.graphics.metafile;

import lib.graphics.metafile.format.exceptions.MetafileException;

/**
 * Moves the current position to the record's point.
 */
final class PointRecord3
	extends PointRecord6
{
	@Override
	public final void playback(RenderContext context, EmfMetafile img, int myNumber) throws MetafileException
	{
		context.moveTo(point.x, point.y);
		super.playback(context, img, myNumber);
	}

	@Override
	public final int getRecordType()
	{
		return 26;
	}
}
